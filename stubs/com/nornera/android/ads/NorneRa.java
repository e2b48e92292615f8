// Stand-in for the vendor ad SDK's entry point (com.nornera, not served here): init keeps the
// options the app passes and marks the SDK initialised; no ad, location or upload service starts.
package com.nornera.android.ads;

import android.content.Context;

import com.nornera.android.ads.core.Sdk;
import com.nornera.android.core.log.DevLogger;

public class NorneRa {

    private static NorneRaOptions options;

    public static void init(Context context, NorneRaOptions norneRaOptions) {
        options = norneRaOptions;
        DevLogger.enabled = norneRaOptions.isLogEnabled();
        Sdk.INSTANCE.init(context);
    }

    public static NorneRaOptions getOptions() {
        return options;
    }
}

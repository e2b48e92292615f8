// Stand-in for the vendor ad SDK's entry point (com.nornera, not served here): init keeps the
// options the app passes and marks the SDK initialised; no ad, location or upload service starts.
package com.nornera.android.ads;

import android.content.Context;

import com.nornera.android.ads.core.Sdk;

public class NorneRa {

    private static NorneRaOptions options;

    public static void init(Context context, NorneRaOptions norneRaOptions) {
        options = norneRaOptions;
        Sdk.INSTANCE.init(context);
    }

    public static NorneRaOptions getOptions() {
        return options;
    }
}

// Stand-in for the vendor ad SDK's entry point (com.nornera, not served here): init keeps the
// options the app passes; no ad, location or upload service starts.
package com.nornera.android.ads;

import android.content.Context;

public class NorneRa {

    private static NorneRaOptions options;

    public static void init(Context context, NorneRaOptions norneRaOptions) {
        options = norneRaOptions;
    }

    public static NorneRaOptions getOptions() {
        return options;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the application context that the SDK's
// classes share.
package com.nornera.android.core;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static void initialize(Context context) {
        AppContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return context;
    }
}

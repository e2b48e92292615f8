// Stand-in for the vendor ad SDK (com.nornera, not served here): messages for the app's developer, logged
// when logging is on (NorneRa.init sets it from the app's options).
package com.nornera.android.core.log;

import android.util.Log;

public class DevLogger {

    private static final String TAG = "NorneRa";

    public static boolean enabled = true;

    public static void i(String message) {
        if (enabled) Log.i(TAG, message);
    }

    public static void w(String message) {
        if (enabled) Log.w(TAG, message);
    }

    public static void e(String message) {
        if (enabled) Log.e(TAG, message);
    }
}

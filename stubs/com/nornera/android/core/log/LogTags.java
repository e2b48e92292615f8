// Stand-in for the vendor ad SDK (com.nornera, not served here): log tags and log lines.
package com.nornera.android.core.log;

import android.util.Log;

public class LogTags {

    public static String forClass(Class<?> type) {
        return "NorneRa." + type.getSimpleName();
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}

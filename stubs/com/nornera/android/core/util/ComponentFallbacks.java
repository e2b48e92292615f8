// Stand-in for the vendor ad SDK (com.nornera, not served here): what a component getter returns before
// the SDK is set up: it logs and hands back nothing.
package com.nornera.android.core.util;

import android.util.Log;

public class ComponentFallbacks {

    public static <T> T create(Class<T> type, String tag, String message) {
        Log.w(tag, message + " (" + type.getSimpleName() + ")");
        return null;
    }
}

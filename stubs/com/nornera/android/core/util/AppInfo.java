// Stand-in for the vendor ad SDK (com.nornera, not served here): facts about the app.
package com.nornera.android.core.util;

import android.content.Context;

public interface AppInfo {

    /**
     * The app's id for the SDK: its package name.
     */
    static String getAppId(Context context) {
        return context.getPackageName();
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): facts about the app.
package com.nornera.android.core.util;

import android.content.Context;

public class DefaultAppInfo implements AppInfo {

    public DefaultAppInfo(Context context) {
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the SDK's own preferences file.
package com.nornera.android.core.private_;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {

    private final SharedPreferences preferences;

    public SdkPreferences(Context context) {
        preferences = context.getSharedPreferences("com.nornera.android.sdk", Context.MODE_PRIVATE);
    }

    public SharedPreferences get() {
        return preferences;
    }
}

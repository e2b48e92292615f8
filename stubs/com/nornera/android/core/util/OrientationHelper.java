// Stand-in for the vendor ad SDK (com.nornera, not served here): the screen's orientation.
package com.nornera.android.core.util;

import android.content.Context;

public class OrientationHelper {

    public int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}

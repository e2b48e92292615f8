// Stand-in for the vendor ad SDK (com.nornera, not served here): screen unit conversions.
package com.nornera.android.core.util;

import android.content.Context;

public class DisplayConverter {

    private final float density;

    public DisplayConverter(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public float dpToPx(float dp) {
        return dp * density;
    }
}

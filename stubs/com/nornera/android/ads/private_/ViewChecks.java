// Stand-in for the vendor ad SDK (com.nornera, not served here): checks a native ad's views.
package com.nornera.android.ads.private_;

import android.view.View;
import android.view.ViewParent;

public class ViewChecks {

    /**
     * True when the view sits inside the container, or is missing and optional.
     */
    public static boolean isValidChild(View container, View view, boolean optional) {
        if (view == null) {
            return optional;
        }
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == container) {
                return true;
            }
        }
        return false;
    }
}

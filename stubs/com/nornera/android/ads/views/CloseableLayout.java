// Stand-in for the vendor ad SDK (com.nornera, not served here): a layout that the user may close.
package com.nornera.android.ads.views;

import android.content.Context;
import android.widget.FrameLayout;

public class CloseableLayout extends FrameLayout {

    private boolean closeEnabled;

    public CloseableLayout(Context context) {
        super(context);
    }

    public void setCloseEnabled(boolean closeEnabled) {
        this.closeEnabled = closeEnabled;
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }
}

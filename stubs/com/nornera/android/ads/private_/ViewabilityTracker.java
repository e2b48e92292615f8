// Stand-in for the vendor ad SDK (com.nornera, not served here): whether an ad's view is seen; an impression
// counts once per content.
package com.nornera.android.ads.private_;

import android.view.View;

public class ViewabilityTracker {

    private AdContent tracked;
    private AdContent registered;

    public void startTracking(AdContent content, View view) {
        tracked = content;
    }

    public boolean registerImpression(AdContent content) {
        if (content == null || content == registered) {
            return false;
        }
        registered = content;
        return true;
    }

    public void release() {
        tracked = null;
    }
}

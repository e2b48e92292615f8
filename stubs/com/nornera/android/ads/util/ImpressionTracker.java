// Stand-in for the vendor ad SDK (com.nornera, not served here): counts whether an ad was seen; nothing is
// reported.
package com.nornera.android.ads.util;

import com.nornera.android.ads.private_.AdContent;

public class ImpressionTracker {

    private boolean tracked;

    public void track(AdContent content, boolean shown) {
        tracked = shown;
    }

    public void reset() {
        tracked = false;
    }
}

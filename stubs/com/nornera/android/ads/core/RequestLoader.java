// Stand-in for the vendor ad SDK (com.nornera, not served here): runs ad requests. No ad server is reached
// here: every request ends in AdError.NO_FILL ("no ad").
package com.nornera.android.ads.core;

import com.nornera.android.ads.AdError;
import com.nornera.android.ads.fullscreen.FullscreenAd;

public class RequestLoader {

    private FullscreenAd fullscreenAd;

    public void load(AdLoadTask<?> task) {
        task.onFailure(AdError.NO_FILL);
    }

    public FullscreenAd getFullscreenAd() {
        return fullscreenAd;
    }

    public void setFullscreenAd(FullscreenAd fullscreenAd) {
        this.fullscreenAd = fullscreenAd;
    }
}

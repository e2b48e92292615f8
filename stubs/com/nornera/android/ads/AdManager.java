// Stand-in for the vendor ad SDK (com.nornera, not served here): loads native ads; every request ends in
// AdError.NO_FILL, as no ad is served here.
package com.nornera.android.ads;

import com.nornera.android.ads.nativeads.NativeAdBuilder;
import com.nornera.android.ads.private_.ViewabilityTracker;

public class AdManager {

    private final NativeAdBuilder builder;
    private final AdType adType;
    private final ViewabilityTracker viewabilityTracker;
    private final AdManagerListener listener;

    public AdManager(NativeAdBuilder builder, AdType adType, ViewabilityTracker viewabilityTracker, AdManagerListener listener) {
        this.builder = builder;
        this.adType = adType;
        this.viewabilityTracker = viewabilityTracker;
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdFailed(AdError.NO_FILL);
        }
    }
}

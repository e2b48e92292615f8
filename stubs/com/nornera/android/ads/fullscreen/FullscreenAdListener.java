// Stand-in for the vendor ad SDK (com.nornera, not served here): told what a fullscreen ad view does.
package com.nornera.android.ads.fullscreen;

import com.nornera.android.ads.AdError;

public abstract class FullscreenAdListener {

    public void onShown() {
    }

    public void onClosed(FullscreenAdView ad) {
    }

    public void onFailed(FullscreenAdView ad, AdError adError) {
    }

    public void onClicked(FullscreenAdView ad) {
    }

    public void onLoaded(FullscreenAdView ad) {
    }
}

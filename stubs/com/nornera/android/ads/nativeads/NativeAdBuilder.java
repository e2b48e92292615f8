// Stand-in for the vendor ad SDK (com.nornera, not served here): builds native ads into their views.
package com.nornera.android.ads.nativeads;

public class NativeAdBuilder {

    private NativeViewBinder binder;

    public NativeAdBuilder setViewBinder(NativeViewBinder binder) {
        this.binder = binder;
        return this;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the ids of a native ad's views.
package com.nornera.android.ads.nativeads;

public interface NativeAdViewMapper {

    int getTitleId();

    int getDescriptionId();

    int getHighlightId();

    int getCallToActionId();

    int getExpirationTextId();

    int getImageId();

    int getIconId();
}

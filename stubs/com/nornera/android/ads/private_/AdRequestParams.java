// Stand-in for the vendor ad SDK (com.nornera, not served here): the parameters of one ad request.
package com.nornera.android.ads.private_;

import com.nornera.android.ads.AdRequest;

public class AdRequestParams {

    public final String placementId;
    public final AdRequest adRequest;
    public final int orientation;

    public AdRequestParams(String placementId, AdRequest adRequest, int orientation) {
        this.placementId = placementId;
        this.adRequest = adRequest;
        this.orientation = orientation;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): what an ad is asked for with.
package com.nornera.android.ads;

import com.nornera.android.core.profile.UserProfile;

public class AdRequest {

    private UserProfile userProfile;
    private String adUnitId;

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "AdRequest{adUnitId=" + adUnitId + "}";
    }
}

package com.fennomex.gams.services;

/**
 * Purchase state. The app has no purchase flow, so no user is premium and ads are never disabled.
 */
public class AppStatus {

    public static boolean isPremium() {
        return false;
    }

    public static boolean isAdsDisabled() {
        return false;
    }
}

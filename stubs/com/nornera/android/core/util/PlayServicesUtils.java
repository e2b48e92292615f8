// Stand-in for the vendor ad SDK (com.nornera, not served here): whether Google Play services are there.
package com.nornera.android.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PlayServicesUtils {

    private static final String PLAY_SERVICES = "com.google.android.gms";

    public static int getPlayServicesVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PLAY_SERVICES, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean hasPlayServices(Context context) {
        return getPlayServicesVersion(context) > 0;
    }

    public static boolean hasPlayServicesAds(Context context) {
        return classExists("com.google.android.gms.ads.identifier.AdvertisingIdClient");
    }

    public static boolean hasPlayServicesLocation(Context context) {
        return classExists("com.google.android.gms.location.LocationServices");
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

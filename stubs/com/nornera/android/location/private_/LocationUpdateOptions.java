// Stand-in for the vendor ad SDK (com.nornera, not served here): how often location updates are asked for.
package com.nornera.android.location.private_;

import android.content.Context;

public class LocationUpdateOptions {

    public static LocationUpdateOptions create(Context context) {
        return new LocationUpdateOptions();
    }
}

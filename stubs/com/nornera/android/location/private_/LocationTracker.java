// Stand-in for the vendor ad SDK (com.nornera, not served here): starts and asks for location updates.
package com.nornera.android.location.private_;

import android.app.Activity;

public interface LocationTracker {

    void startLocationUpdates();

    void requestLocationPermission(Activity activity, boolean showRationale);

    void requestLocationUpdate();
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): geofences around places.
package com.nornera.android.location.geofencing;

public interface GeofencingManager {
}

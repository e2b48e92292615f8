// Stand-in for the vendor ad SDK (com.nornera, not served here): no geofence is set on this host.
package com.nornera.android.location.geofencing;

import android.content.Context;

import com.nornera.android.core.log.Logger;

public class GeofencingManagerImpl implements GeofencingManager {

    public GeofencingManagerImpl(Context context, Logger logger) {
    }
}

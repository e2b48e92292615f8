// Stand-in for the vendor ad SDK (com.nornera, not served here): no location is read on this host.
package com.nornera.android.location;

import android.content.Context;

import com.nornera.android.core.log.Logger;
import com.nornera.android.core.private_.CacheInspector;

public class LocationManagerWrapperImpl implements LocationManagerWrapper {

    public LocationManagerWrapperImpl(Context context, CacheInspector cacheInspector, Logger logger) {
    }
}

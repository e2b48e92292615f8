// Stand-in for the vendor ad SDK (com.nornera, not served here): asks the device for location updates; this
// stand-in tracks nothing, so both calls only log.
package com.nornera.android.location.updates;

import android.content.Context;
import android.util.Log;

import com.nornera.android.location.private_.LocationUpdateOptions;

public class LocationUpdates {

    public static void start(Context context, LocationUpdateOptions options) {
        Log.i("NorneRa.LocationUpdates", "location updates are off in this stand-in");
    }

    public static void request(Context context) {
        Log.i("NorneRa.LocationUpdates", "location updates are off in this stand-in");
    }
}

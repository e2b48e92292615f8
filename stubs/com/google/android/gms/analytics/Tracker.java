// Stand-in for Google Analytics' Tracker: each hit is written to the log under the tag
// "Analytics"; nothing is uploaded.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private boolean exceptionReporting;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", trackingId + " " + hit);
    }
}

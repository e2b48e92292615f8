// Stand-in for the vendor ad SDK (com.nornera, not served here): hears what happens to ads; here each
// event goes to the log.
package com.nornera.android.ads.private_;

import android.util.Log;

import com.nornera.android.core.private_.TransmissionError;

public class AdEventHandler {

    private static final String TAG = "NorneRa.AdEvents";

    public void onClickRegistered(Advertisement ad, long timestamp) {
        Log.i(TAG, "click registered " + ad.getId());
    }

    public void onClickFailed(Advertisement ad, TransmissionError error) {
        Log.i(TAG, "click failed " + ad.getId() + ": " + error.getMessage());
    }

    public void onBackToApplication(Advertisement ad, long elapsed) {
        Log.i(TAG, "back to application " + ad.getId() + " after " + elapsed + " ms");
    }

    public void onBackToApplicationFailed(Advertisement ad, TransmissionError error) {
        Log.i(TAG, "back to application failed " + ad.getId() + ": " + error.getMessage());
    }

    public void onRegistered(Advertisement ad, long timestamp) {
        Log.i(TAG, "registered " + ad.getId());
    }

    public void onRegistrationFailed(Advertisement ad, TransmissionError error) {
        Log.i(TAG, "registration failed " + ad.getId() + ": " + error.getMessage());
    }

    public void onImpressionRegistered(Advertisement ad, long timestamp) {
        Log.i(TAG, "impression registered " + ad.getId());
    }

    public void onImpressionFailed(Advertisement ad, TransmissionError error) {
        Log.i(TAG, "impression failed " + ad.getId() + ": " + error.getMessage());
    }

    public void onTimeRecorded(Advertisement ad, long timestamp) {
        Log.i(TAG, "time recorded " + ad.getId() + ": " + timestamp);
    }
}

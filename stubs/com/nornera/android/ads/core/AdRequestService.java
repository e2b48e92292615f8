// Stand-in for the vendor ad SDK (com.nornera, not served here): sends the SDK's tracking requests. Nothing
// is sent here: every request ends in a TransmissionError.
package com.nornera.android.ads.core;

import com.nornera.android.core.private_.ResultCallback;
import com.nornera.android.core.private_.TransmissionError;

import java.util.Collection;

public class AdRequestService {

    public void sendRequest(String url, ResultCallback<Void> callback) {
        callback.onError(new TransmissionError("Nothing is sent by this stand-in: " + url));
    }

    public void sendRequest(Collection<String> urls, ResultCallback<Void> callback) {
        callback.onError(new TransmissionError("Nothing is sent by this stand-in: " + urls));
    }

    public void sendTimedRequest(String url, long elapsed, ResultCallback<Void> callback) {
        callback.onError(new TransmissionError("Nothing is sent by this stand-in: " + url));
    }
}

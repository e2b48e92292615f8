// Stand-in for the vendor ad SDK (com.nornera, not served here): writes the SDK's errors to the device log,
// with the entries it was given; nothing is uploaded.
package com.nornera.android.core.log;

import android.content.Context;
import android.util.Log;

import com.nornera.android.core.private_.Clock;
import com.nornera.android.core.private_.DataControllerConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DefaultLogger implements Logger {

    private final Map<String, Serializable> entries = new HashMap<>();
    private final Clock clock;

    public DefaultLogger(Context context, DataControllerConfig config, Clock clock) {
        this.clock = clock;
    }

    public void addEntry(String key, Serializable value) {
        entries.put(key, value);
    }

    @Override
    public void log(String tag, Throwable error, Object config) {
        Log.w(tag, config + " at " + clock.now() + " " + entries, error);
    }

    @Override
    public void logError(String tag, Throwable error, Object category) {
        logError(tag, error, category, false);
    }

    @Override
    public void logError(String tag, Throwable error, Object category, boolean fatal) {
        Log.e(tag, category + (fatal ? " (fatal) " : " ") + entries, error);
    }
}

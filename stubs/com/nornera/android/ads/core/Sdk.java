// Stand-in for the vendor ad SDK (com.nornera, not served here): the SDK's state: initialised once
// NorneRa.init has run.
package com.nornera.android.ads.core;

import android.content.Context;

import com.nornera.android.core.AppContext;

public enum Sdk {
    INSTANCE;

    private volatile boolean initialized;

    public void init(Context context) {
        AppContext.initialize(context);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

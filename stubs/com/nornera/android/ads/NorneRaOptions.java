// Stand-in for the vendor ad SDK's options (com.nornera, not served here): keeps the ads key and
// the log flag that the app sets.
package com.nornera.android.ads;

import android.content.Context;

public class NorneRaOptions {

    private static NorneRaOptions instance;

    private String adsKey;
    private boolean logEnabled;

    public static NorneRaOptions getInstance(Context context) {
        if (instance == null) {
            instance = new NorneRaOptions();
        }
        return instance;
    }

    public void setAdsKey(String adsKey) {
        this.adsKey = adsKey;
    }

    public String getAdsKey() {
        return adsKey;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}

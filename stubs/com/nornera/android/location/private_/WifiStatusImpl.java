// Stand-in for the vendor ad SDK (com.nornera, not served here): reads the Wi-Fi state from the device.
package com.nornera.android.location.private_;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiStatusImpl implements WifiStatus {

    private final WifiManager wifiManager;

    public WifiStatusImpl(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public boolean isStateKnown() {
        return wifiManager != null && wifiManager.getWifiState() != WifiManager.WIFI_STATE_UNKNOWN;
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    @Override
    public boolean isBackgroundScanEnabled() {
        return wifiManager != null && wifiManager.isScanAlwaysAvailable();
    }
}

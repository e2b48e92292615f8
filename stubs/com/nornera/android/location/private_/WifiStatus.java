// Stand-in for the vendor ad SDK (com.nornera, not served here): the device's Wi-Fi state.
package com.nornera.android.location.private_;

public interface WifiStatus {

    boolean isStateKnown();

    boolean isWifiEnabled();

    boolean isBackgroundScanEnabled();
}

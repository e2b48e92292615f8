/*
 * JSON model for scan options: provider switches and scan timeouts, which buildConfig converts to
 * ScanSettings.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonModel;

/**
 * Scan configurations including enabling/disabling of providers and setting scan timeouts
 *
 */
public class ScanConfig extends JsonModel {

    /**
     * Boxed types let a key missing from the JSON stay null, and null is also what reset restores.
     */
    @JsonField(name = "wifi_scan_timeout")
    Long wifiScanTimeout;

    @JsonField(name = "gps_prov_enabled")
    Boolean gpsProviderEnabled;

    @JsonField(name = "net_prov_enabled")
    Boolean networkProviderEnabled;

    @JsonField(name = "gps_scan_timeout")
    Long gpsScanTimeout;

    public ScanConfig() {
    }

    /**
     * Passes every field through unchanged, nulls included.
     */
    public ScanSettings buildConfig() {
        return new ScanSettings.Builder()
                .setGpsScanTimeout(gpsScanTimeout)
                .setGpsProviderEnabled(gpsProviderEnabled)
                .setNetworkProviderEnabled(networkProviderEnabled)
                .setWifiScanTimeout(wifiScanTimeout)
                .build();

    }

    public void reset() {
        gpsScanTimeout = null;
        gpsProviderEnabled = null;
        networkProviderEnabled = null;
        wifiScanTimeout = null;
    }
}

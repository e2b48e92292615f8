// Stand-in for the vendor ad SDK (com.nornera, not served here): how scans are made.
package com.nornera.android.location.private_;

public class ScanSettings {

    private Long gpsScanTimeout;
    private Boolean gpsProviderEnabled;
    private Boolean networkProviderEnabled;
    private Long wifiScanTimeout;

    public static class Builder {

        private final ScanSettings settings = new ScanSettings();

        public Builder setGpsScanTimeout(Long timeout) {
            settings.gpsScanTimeout = timeout;
            return this;
        }

        public Builder setGpsProviderEnabled(Boolean enabled) {
            settings.gpsProviderEnabled = enabled;
            return this;
        }

        public Builder setNetworkProviderEnabled(Boolean enabled) {
            settings.networkProviderEnabled = enabled;
            return this;
        }

        public Builder setWifiScanTimeout(Long timeout) {
            settings.wifiScanTimeout = timeout;
            return this;
        }

        public ScanSettings build() {
            return settings;
        }
    }
}

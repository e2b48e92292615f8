// Stand-in for the vendor ad SDK (com.nornera, not served here): all the location settings together.
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.DataControllerConfig;
import com.nornera.android.core.private_.UploadConfig;

public class LocationSettings {

    private ScanSettings scanSettings;
    private ServiceSettings serviceSettings;
    private UploadConfig uaConfig;
    private VmSettings vmSettings;
    private DataControllerConfig analyticsConfig;

    public ScanSettings getScanSettings() {
        return scanSettings;
    }

    public ServiceSettings getServiceSettings() {
        return serviceSettings;
    }

    public UploadConfig getUaConfig() {
        return uaConfig;
    }

    public VmSettings getVmSettings() {
        return vmSettings;
    }

    public DataControllerConfig getAnalyticsConfig() {
        return analyticsConfig;
    }

    public static class Builder {

        private final LocationSettings settings = new LocationSettings();

        public Builder setScanSettings(ScanSettings scanSettings) {
            settings.scanSettings = scanSettings;
            return this;
        }

        public Builder setServiceSettings(ServiceSettings serviceSettings) {
            settings.serviceSettings = serviceSettings;
            return this;
        }

        public Builder setUaConfig(UploadConfig uaConfig) {
            settings.uaConfig = uaConfig;
            return this;
        }

        public Builder setVmSettings(VmSettings vmSettings) {
            settings.vmSettings = vmSettings;
            return this;
        }

        public Builder setAnalyticsConfig(DataControllerConfig analyticsConfig) {
            settings.analyticsConfig = analyticsConfig;
            return this;
        }

        public LocationSettings build() {
            return settings;
        }
    }
}

/*
 * Top-level location SDK configuration, read from JSON and persisted through TimedConfig. Each
 * annotated field maps one JSON key to a sub-config model. resetState puts every sub-config back
 * to its defaults and creates any that are missing. buildLocationConfig turns the models into the
 * LocationSettings that the config handler serves.
 */
package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.private_.DataControllerConfig;
import com.nornera.android.core.private_.JsonModel;
import com.nornera.android.core.private_.TimedConfig;
import com.nornera.android.core.private_.UploadConfig;

/**
 * Container for all configurations
 */
public class LocationSdkConfig extends TimedConfig {
    public static final String LOCATION_SETTINGS_TAG = LogTags.forClass(LocationSettings.class);

    @JsonModel.JsonField(name = "scan_config")
    ScanConfig scanConfig;
    @JsonModel.JsonField(name = "ua_config")
    UploadConfig uaConfig;
    @JsonModel.JsonField(name = "serv_config")
    ServiceConfig serviceConfig;
    @JsonModel.JsonField(name = "vm_config")
    VmConfig vmConfig;
    @JsonModel.JsonField(name = "analytics_config")
    DataControllerConfig analyticsConfig;

    public LocationSdkConfig(Context context) {
        super(context, 0);
    }

    @Override
    protected void onUpgrade(int oldVersion, String currentVersion) {

    }

    @Override
    protected void onDowngrade(int oldVersion, String currentVersion) {

    }

    @Override
    public String getUniqueName() {
        return "LocationSdkConfig";
    }

    @Override
    public synchronized boolean save(Context context) {
        return super.save(context);
    }

    @Override
    public void resetState() {
        // The setup time goes back to one day, along with the sub-config defaults.
        setupTime = ONE_DAY_MILLIS;

        // Existing objects are reset in place rather than replaced, so references already held
        // elsewhere see the defaults too.
        if (scanConfig != null) {
            scanConfig.reset();
        } else {
            scanConfig = new ScanConfig();
        }

        if (serviceConfig != null) {
            serviceConfig.reset();
        } else {
            serviceConfig = new ServiceConfig();
        }

        if (uaConfig != null) {
            uaConfig.setDefaults();
        } else {
            uaConfig = new UploadConfig();
        }

        if (vmConfig != null) {
            vmConfig.reset();
        } else {
            vmConfig = new VmConfig();
        }

        if (analyticsConfig != null) {
            analyticsConfig.setDefaults();
        } else {
            analyticsConfig = new DataControllerConfig();
        }
    }

    /**
     * Needs scanConfig, serviceConfig and vmConfig to be non-null, which resetState guarantees;
     * uaConfig and analyticsConfig are passed through as they are.
     */
    public LocationSettings buildLocationConfig() {
        return new LocationSettings.Builder()
                .setScanSettings(scanConfig.buildConfig())
                .setServiceSettings(serviceConfig.buildServiceConfig())
                .setUaConfig(uaConfig)
                .setVmSettings(vmConfig.buildConfig())
                .setAnalyticsConfig(analyticsConfig)
                .build();
    }

}

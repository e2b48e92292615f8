/*
 * Contract for a configuration source. It combines the RequestOptions hooks for fetching remote
 * settings with getters for each settings group, and defaultProvider is the request used for the
 * fetch.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.DataControllerConfig;
import com.nornera.android.core.private_.HttpRequest;
import com.nornera.android.core.private_.RequestOptions;
import com.nornera.android.core.private_.UploadConfig;

public interface LocationConfigContract extends RequestOptions {

    HttpRequest defaultProvider = LocationRequests.configRequest();

    ScanSettings getScanConfig();

    ServiceSettings getServiceConfig();

    UploadConfig getUaConfig();

    VmSettings getVmConfig();

    DataControllerConfig getAnalyticsConfig();
}

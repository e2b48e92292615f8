/*
 * JSON model with one nullable value, idle_serv_ls; buildServiceConfig wraps it in ServiceSettings
 * and reset clears it to null.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonModel;

public class ServiceConfig extends JsonModel {
    @JsonField(name = "idle_serv_ls")
    private Long idleServiceLocations;

    public ServiceConfig() {
    }

    public ServiceSettings buildServiceConfig() {
        return new ServiceSettings(idleServiceLocations );
    }

    public void reset() {
        idleServiceLocations = null;
    }
}

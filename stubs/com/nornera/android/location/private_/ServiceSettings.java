// Stand-in for the vendor ad SDK (com.nornera, not served here): how the location service runs.
package com.nornera.android.location.private_;

public class ServiceSettings {

    private final Long idleServiceLocations;

    public ServiceSettings(Long idleServiceLocations) {
        this.idleServiceLocations = idleServiceLocations;
    }
}

/*
 * Contract for the location module's component container, exposing the shared core components plus
 * one instance of each location service, such as config, Wi-Fi status, geofencing, tracking and
 * network monitoring.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.AppComponents;
import com.nornera.android.core.private_.ModuleComponents;
import com.nornera.android.location.LocationManagerWrapper;
import com.nornera.android.location.geofencing.GeofencingManager;

/**
 * Defines a common interface to provide components for the Location module.
 */
public interface LocationComponents extends ModuleComponents {

  AppComponents getCoreComponents();

  LocationConfig getConfig();

  LocationConfigContract getProfileFactory();

  WifiStatus getWifiStatus();

  LocationManagerWrapper getLocationManagerWrapper();

  GeofencingManager getGeofencingManager();

  LocationTracker getLocationTracker();

  NetworkMonitor getNetworkMonitor();

}

/*
 * Builds every location-module component once, in its constructor. It pulls the logger, clock,
 * cache inspector, app profile, permissions and preferences out of the core components and hands
 * them to each implementation. The getters then return those same instances for the object's
 * lifetime, with no lazy creation. Construction order matters in one place: the
 * LocationConfigHandler is created first because the config builder takes it as its contract.
 * Creating this object also starts the location tracker's worker thread.
 */
package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.core.log.Logger;
import com.nornera.android.core.permissions.PermissionsManager;
import com.nornera.android.core.private_.CacheInspector;
import com.nornera.android.core.private_.Clock;
import com.nornera.android.core.private_.AppComponents;
import com.nornera.android.core.private_.SdkPreferences;
import com.nornera.android.core.profile.AppProfile;
import com.nornera.android.ads.NorneRaOptions;
import com.nornera.android.location.LocationManagerWrapper;
import com.nornera.android.location.LocationManagerWrapperImpl;
import com.nornera.android.location.geofencing.GeofencingManager;
import com.nornera.android.location.geofencing.GeofencingManagerImpl;

/**
 * Responsible for the instantiation of all module related objects and to provide them to other parts when needed.
 */

public final class LocationComponentsImpl implements LocationComponents {

  /**
   * Kept so that getCoreComponents can hand the platform components on to callers of this module.
   */
  private AppComponents coreComponents;

  private LocationConfig configComponent;

  private LocationConfigContract profileFactory;

  private WifiStatus wifiStatus;

  private LocationManagerWrapper locationManagerWrapper;

  private GeofencingManager geofencingManager;

  private LocationTracker locationTracker;

  private NetworkMonitor networkMonitor;

  /**
   * Constructs and initializes the class.
   *
   * @param context        Application {@link Context}.
   * @param norneRaOptions {@link NorneRaOptions} object containing the SDK's options.
   * @param coreComponents object containing all platform module components.
   */
  public LocationComponentsImpl(Context context,
                                NorneRaOptions norneRaOptions,
                                AppComponents coreComponents) {
    // Every shared dependency below is read from this argument, so a null value fails on the next
    // line with a NullPointerException.
    this.coreComponents = coreComponents;

    Logger log = coreComponents.getLogger();
    Clock clock = coreComponents.getClock();
    CacheInspector cacheInspector = coreComponents.getCacheInspector();
    AppProfile appProfile = coreComponents.getAppProfile();
    PermissionsManager permissionsManager = coreComponents.getPermissions();
    SdkPreferences preferences = coreComponents.getPreferences();

    // Stored as profileFactory and also passed to the config builder below, so both getters share
    // this one handler.
    profileFactory = new LocationConfigHandler(context, log, clock, cacheInspector);

    configComponent = new LocationConfigBuilder.Builder()
        .setContext(context)
        .setConfigContract(profileFactory)
        .setLogger(log)
        .setClock(clock)
        .setCacheInspector(cacheInspector)
        .setAppProfile(appProfile)
        .build();

    wifiStatus = new WifiStatusImpl(context);

    locationManagerWrapper = new LocationManagerWrapperImpl(context, cacheInspector, log);

    geofencingManager = new GeofencingManagerImpl(context, log);

    // Constructing LocationReceiverManager initializes AppContext and starts its worker thread
    // immediately.
    locationTracker = new LocationReceiverManager(context, log, permissionsManager);

    networkMonitor = new NetworkMonitorImpl(context, preferences);
  }

  @Override
  public AppComponents getCoreComponents() {
    return coreComponents;
  }

  @Override
  public LocationConfig getConfig() {
    return configComponent;
  }

  @Override
  public LocationConfigContract getProfileFactory() {
    return profileFactory;
  }

  @Override
  public WifiStatus getWifiStatus() {
    return wifiStatus;
  }

  @Override
  public LocationManagerWrapper getLocationManagerWrapper() {
    return locationManagerWrapper;
  }

  @Override
  public GeofencingManager getGeofencingManager() {
    return geofencingManager;
  }

  @Override
  public LocationTracker getLocationTracker() {
    return locationTracker;
  }

  @Override
  public NetworkMonitor getNetworkMonitor() {
    return networkMonitor;
  }

}

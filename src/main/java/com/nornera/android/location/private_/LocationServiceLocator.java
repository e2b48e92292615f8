package com.nornera.android.location.private_;

import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.permissions.PermissionsManager;
import com.nornera.android.core.private_.Clock;
import com.nornera.android.core.private_.DependencyProvider;
import com.nornera.android.core.private_.AppComponents;
import com.nornera.android.core.private_.SdkPreferences;
import com.nornera.android.core.util.ComponentFallbacks;
import com.nornera.android.core.util.DeviceInfo;
import com.nornera.android.location.LocationManagerWrapper;
import com.nornera.android.location.geofencing.GeofencingManager;

/**
 * Provides acess to all necessary components and objects that make up the Location module.
 */
public class LocationServiceLocator {

  private static final String logTag = LogTags.forClass(LocationServiceLocator.class);

  /**
   * @return access to the platform {@link Logger} component.
   */
  public static Logger getLogger() {
    Logger instance;
    try {
      // When no components are registered, the chain dereferences null. Each getter catches that
      // and returns a fallback that logs that the SDK must be initiated first.
      instance = getCoreComponents().getLogger();
    } catch (NullPointerException e) {
      instance = fallback(Logger.class);
    }
    return instance;
  }

  private static <T> T fallback(Class<T> clazz) {
    return ComponentFallbacks
        .create(clazz, logTag, "The SDK must be initiated before calling this method.");
  }

  /**
   * Register a new {@link LocationComponents}.
   *
   * @param components the {@link LocationComponents} to be registered
   */
  public static void register(LocationComponents components) {
    // Must use the same key as getComponents, or lookups will never find these components.
    DependencyProvider.register("LA8RBAKDSD:PAGFMDLQE34", components);
  }

  /**
   * @return access to the platform {@link PermissionsManager} component.
   */
  public static PermissionsManager getPermissionsManager() {
    PermissionsManager instance;
    try {
      instance = getCoreComponents().getPermissions();
    } catch (NullPointerException e) {
      instance = fallback(PermissionsManager.class);
    }
    return instance;
  }

  /**
   * @return access to the platform {@link Clock} component.
   */
  public static Clock getPermissionsProvider() {
    Clock instance;
    try {
      instance = getCoreComponents().getClock();
    } catch (NullPointerException e) {
      instance = fallback(Clock.class);
    }
    return instance;
  }

  /**
   * @return access to the platform {@link SdkPreferences} component.
   */
  public static SdkPreferences getPreferences() {
    SdkPreferences instance;
    try {
      instance = getCoreComponents().getPreferences();
    } catch (NullPointerException e) {
      instance = fallback(SdkPreferences.class);
    }
    return instance;
  }

  /**
   * @return access to the platform {@link DeviceInfoProvider} component.
   */
  public static DeviceInfo getDeviceInfoProvider() {
    DeviceInfo instance;
    try {
      instance = getCoreComponents().getDeviceInfo();
    } catch (NullPointerException e) {
      instance = fallback(DeviceInfo.class);
    }
    return instance;
  }

  /**
   * @return access to the location module {@link LocationConfig} component.
   */
  public static LocationConfig getLocationConfig() {
    LocationConfig instance;
    try {
      instance = getComponents().getConfig();
    } catch (NullPointerException e) {
      instance = fallback(LocationConfig.class);
    }
    return instance;
  }

  /**
   * @return access to the location module {@link LocationConfigContract} component.
   */
  public static LocationConfigContract getLocationProfileFactory() {
    LocationConfigContract instance;
    try {
      instance = getComponents().getProfileFactory();
    } catch (NullPointerException e) {
      instance = fallback(LocationConfigContract.class);
    }
    return instance;
  }

  /**
   * @return access to the location module {@link WifiStatus} component.
   */
  public static WifiStatus getWifiStatus() {
    WifiStatus instance;
    try {
      instance = getComponents().getWifiStatus();
    } catch (NullPointerException e) {
      instance = fallback(WifiStatus.class);
    }
    return instance;
  }

  /**
   * @return access to the location module {@link LocationManagerWrapper} component.
   */
  public static LocationManagerWrapper getLocationManagerWrapper() {
    LocationManagerWrapper instance;
    try {
      instance = getComponents().getLocationManagerWrapper();
    } catch (NullPointerException e) {
      instance = fallback(LocationManagerWrapper.class);
    }
    return instance;
  }

  /**
   * @return access to the location module {@link GeofencingManager} component.
   */
  public static GeofencingManager getGeofencingManager() {
    GeofencingManager instance;
    try {
      instance = getComponents().getGeofencingManager();
    } catch (NullPointerException e) {
      instance = fallback(GeofencingManager.class);
    }
    return instance;
  }

  /**
   * @return access to the location module {@link LocationTracker} component.
   */
  public static LocationTracker getLocationTracker() {
    LocationTracker instance;
    try {
      instance = getComponents().getLocationTracker();
    } catch (NullPointerException e) {
      instance = fallback(LocationTracker.class);
    }
    return instance;
  }

  /**
   * @return access to the location module {@link NetworkMonitor} component.
   */
  public static NetworkMonitor getNetworkMonitor() {
    NetworkMonitor instance;
    try {
      instance = getComponents().getNetworkMonitor();
    } catch (NullPointerException e) {
      instance = fallback(NetworkMonitor.class);
    }
    return instance;
  }

  /**
   * Returns null until register has run, so callers rely on the NullPointerException fallback.
   */
  private static LocationComponents getComponents() {
    return (LocationComponents) DependencyProvider.get("LA8RBAKDSD:PAGFMDLQE34");
  }

  private static AppComponents getCoreComponents() {
    return getComponents().getCoreComponents();
  }
}

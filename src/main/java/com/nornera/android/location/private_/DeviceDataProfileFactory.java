package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.core.profile.DeviceProfile;
import com.nornera.android.core.profile.DeviceProfileFactory;

/**
 * Factory class that creates {@link DeviceDataProfile} instances.
 */
public class DeviceDataProfileFactory extends DeviceProfileFactory {

  /**
   * Constructor.
   */
  private DeviceDataProfileFactory() {
    // The profile class given here is what super.createProfile instantiates, and load casts its
    // result back to DeviceDataProfile.
    super(DeviceDataProfile.class, LocationServiceLocator.getPermissionsProvider(), LocationServiceLocator.getDeviceInfoProvider());
  }

  /**
   * Creates the profile and loads it.
   *
   * @param context the Android context.
   * @return the created and loaded {@link DeviceDataProfile} instance.
   */
  public static DeviceDataProfile create(Context context) {
    // The constructor is private, so this is the only way to build the factory from outside.
    return new DeviceDataProfileFactory().load(context);
  }

  @Override
  public DeviceProfile createProfile(Context context) {
    // Calls load, which calls the base createProfile directly, so this override does not recurse.
    return load(context);
  }

  public DeviceDataProfile load(Context context) {
    DeviceDataProfile profile = (DeviceDataProfile) super.createProfile(context);
    DeviceDataProfile.loadRequestedPermissions(context, profile);
    // Must follow loadRequestedPermissions, because it filters that list.
    DeviceDataProfile.loadRuntimePermissions(context, profile);
    DeviceDataProfile.loadGooglePlayInfo(context, profile);
    DeviceDataProfile.loadWifiState(profile);
    DeviceDataProfile.loadLocationProviders(context, profile);
    DeviceDataProfile.loadSavedProfile(context, profile);
    return profile;
  }

}

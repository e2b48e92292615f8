/*
 * Contract for a registrable Service that hands out the SDK's shared core helpers: logging,
 * permissions, profile handling, clock, sender, storage, cache inspection, device and app info,
 * and preferences.
 */
package com.nornera.android.core.private_;

import com.nornera.android.core.log.Logger;
import com.nornera.android.core.permissions.PermissionsManager;
import com.nornera.android.core.profile.ProfileManager;
import com.nornera.android.core.util.AppInfo;
import com.nornera.android.core.util.DeviceInfo;

public interface AppComponents extends Service
{
	Logger getLogger();

	PermissionsManager getPermissions();

	ProfileManager getProfile();

	Clock getClock();

	Sender getSender();

	DeviceInfo getDeviceInfo();

	AppInfo getAppInfo();

	Storage getStorage();

	CacheInspector getCacheInspector();

	com.nornera.android.core.profile.AppProfile getAppProfile();

	SdkPreferences getPreferences();

}

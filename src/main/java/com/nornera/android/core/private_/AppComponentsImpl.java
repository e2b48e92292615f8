/*
 * Builds the SDK's core helpers from an Android context, a DataControllerConfig, an optional
 * permissions callback and optional log entries, then returns the same instances from every
 * getter. Construction goes only through Builder.build, which checks the inputs before the private
 * constructor wires the helpers in dependency order. One clock is shared by storage and the
 * logger, and the finished logger is handed to the permissions manager. Every field is final and
 * set once per instance.
 */
package com.nornera.android.core.private_;

import android.content.Context;

import com.nornera.android.core.log.DefaultLogger;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.permissions.DefaultPermissionsManager;
import com.nornera.android.core.permissions.PermissionsManager;
import com.nornera.android.core.profile.DefaultProfileManager;
import com.nornera.android.core.profile.ProfileManager;
import com.nornera.android.core.util.AppInfo;
import com.nornera.android.core.util.DefaultAppInfo;
import com.nornera.android.core.util.DefaultDeviceInfo;
import com.nornera.android.core.util.DeviceInfo;
import com.nornera.android.core.util.PermissionsCallback;
import com.nornera.android.core.util.Validator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppComponentsImpl implements AppComponents
{

	private final Logger logger;

	private final PermissionsManager permissions;

	private final ProfileManager profile;

	private final Clock clock;

	private final Sender sender;

	private final DeviceInfo deviceInfo;

	private final AppInfo appInfo;

	private final Storage storage;

	/**
	 * Created with no arguments for every instance, unlike most other helpers, which are built in
	 * the constructor from Builder values.
	 */
	private final CacheInspector cacheInspector = new CacheInspector();

	private final com.nornera.android.core.profile.AppProfile appProfile = new com.nornera.android.core.profile.AppProfile();

	private final SdkPreferences preferences;

	private AppComponentsImpl(Builder builder)
	{
		super();

		// The clock is created first because storage and the logger below both take it; creating
		// it later would pass them null.
		clock = new DefaultClock(builder.context);
		storage = new DefaultStorage(clock);
		preferences = new SdkPreferences(builder.context);

		// Creates logger with the error configuration and the given entries
		DefaultLogger defaultLogger = new DefaultLogger(builder.context, builder.config, clock);

		// Each builder entry is copied into the logger. entries is never null here, because build
		// replaces a null map with an empty one.
		for (String key : builder.entries.keySet())
		{
			defaultLogger.addEntry(key, builder.entries.get(key));
		}
		// Assigned only after all entries are added, so the permissions manager below receives a
		// fully set up logger.
		logger = defaultLogger;

		// Creates permissions
		permissions = new DefaultPermissionsManager(logger, builder.permissionsCallback);

		// Creates profile
		profile = new DefaultProfileManager(builder.context);

		// Creates and sets the sender
		sender = new Dispatcher(builder.context, new ModernStore(), new LegacyStore(builder.context));

		// Creates and sets device information
		deviceInfo = new DefaultDeviceInfo(builder.context);

		// Creates and sets app information
		appInfo = new DefaultAppInfo(builder.context);
	}

	/**
	 * Collects constructor inputs through chained setters. Each setter stores its argument as
	 * given and returns this builder, so the setters may be called in any order before build.
	 */
	public static class Builder
	{
		Context context;
		DataControllerConfig config;
		PermissionsCallback permissionsCallback;
		Map<String, Serializable> entries;

		public Builder setContext(Context context)
		{
			this.context = context;
			return this;
		}

		public Builder setConfig(DataControllerConfig config)
		{
			this.config = config;
			return this;
		}

		public Builder setPermissionsCallback(PermissionsCallback permissionsCallback)
		{
			this.permissionsCallback = permissionsCallback;
			return this;
		}

		public Builder setEntries(Map<String, Serializable> entries)
		{
			this.entries = entries;
			return this;
		}

		/**
		 * Fails through Validator.notNull if config or context was never set. permissionsCallback
		 * is not checked and reaches DefaultPermissionsManager as set, possibly null. A missing
		 * entries map becomes an empty HashMap, so no log entries are added. Each call makes a new
		 * AppComponentsImpl with fresh helpers.
		 */
		public AppComponentsImpl build()
		{
			Validator.notNull(config, "Error Config");
			Validator.notNull(context, "Context");
			if (entries == null)
			{
				entries = new HashMap<>();
			}

			return new AppComponentsImpl(this);
		}
	}

	@Override
	public Logger getLogger()
	{
		return logger;
	}

	@Override
	public PermissionsManager getPermissions()
	{
		return permissions;
	}

	@Override
	public ProfileManager getProfile()
	{
		return profile;
	}

	@Override
	public Clock getClock()
	{
		return clock;
	}

	@Override
	public Sender getSender()
	{
		return sender;
	}

	@Override
	public DeviceInfo getDeviceInfo()
	{
		return deviceInfo;
	}

	@Override
	public AppInfo getAppInfo()
	{
		return appInfo;
	}

	@Override
	public Storage getStorage()
	{
		return storage;
	}

	@Override
	public CacheInspector getCacheInspector()
	{
		return cacheInspector;
	}

	@Override
	public com.nornera.android.core.profile.AppProfile getAppProfile()
	{
		return appProfile;
	}

	@Override
	public SdkPreferences getPreferences()
	{
		return preferences;
	}
}

/*
 * Process-wide registry from string keys to Service instances, reached through static methods that
 * share one lazily created instance. register keeps the first service for a key and only logs a
 * warning on a duplicate, unregister drops a key if present, and get returns the stored service
 * cast to the caller's type, or null for an unknown key. reset discards the instance, so the next
 * call starts from an empty map.
 */
package com.nornera.android.core.private_;

import com.nornera.android.core.log.LogTags;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public class DependencyProvider
{
	private static final String TAG = LogTags.forClass(DependencyProvider.class);

	private static AtomicReference<DependencyProvider> instance = new AtomicReference<>();

	private HashMap<String, Service> services;

	private DependencyProvider()
	{
		services = new HashMap<>();
	}

	public static void reset()
	{
		instance.set(null);
	}

	public static void unregister(String key)
	{
		getInstance().doUnregister(key);
	}

	public static void register(String key, Service service)
	{
		getInstance().doRegister(key, service);
	}

	public static synchronized <T extends Service> T get(String key)
	{
		return getInstance().doGet(key);
	}

	/**
	 * If two threads race here, compareAndSet keeps only one new provider, and both threads read
	 * back that same winner.
	 */
	private static DependencyProvider getInstance()
	{
		DependencyProvider dependencyProvider = instance.get();
		if (dependencyProvider == null)
		{
			instance.compareAndSet(null, new DependencyProvider());
			dependencyProvider = instance.get();
		}
		return dependencyProvider;
	}

	private synchronized void doRegister(String key, Service service)
	{
		if (!services.containsKey(key))
		{
			services.put(key, service);
		}
		else
		{
			LogTags.warn(TAG, "DependencyProvider already contains a service for key " + key);
		}
	}

	private synchronized void doUnregister(String key)
	{
		if (services.containsKey(key))
		{
			services.remove(key);
		}
	}

	@SuppressWarnings("unchecked")
	private synchronized <T extends Service> T doGet(String key)
	{
		try
		{
			return (T) services.get(key);
		}
		catch (NullPointerException | ClassCastException e)
		{
            LogTags.error(TAG, e.getMessage(), e);
		}
		return null;
	}
}

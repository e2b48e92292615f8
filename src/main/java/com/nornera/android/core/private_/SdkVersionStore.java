package com.nornera.android.core.private_;

import android.annotation.SuppressLint;
import android.content.Context;

public final class SdkVersionStore
{

    private static final String PREFIX = "com.nornera.";
    private static final String KEY_SDK_VERSION = "sdk_version";
    /**
     * Resolves to "com.nornera.persistentModel". PREFIX is a compile-time constant, so it is
     * set before this initializer runs.
     */
    private static final String PERSISTENT_MODEL_NAME = prefixName("persistentModel");

    static String prefixName(String name) { return buildPrefixedName(name); }

    @SuppressLint("CommitPrefEdits")
    public static synchronized void saveSdkVersion(Context context, int sdkVersion)
    {
        // Writes only when the prefs hold nothing yet; otherwise the call does nothing.
        if (isSdkVersionMissing(context))
        {
            SharedPrefsCache.CachedPrefs cachedPrefs = getPrefs(context);
            cachedPrefs.putInt(KEY_SDK_VERSION, sdkVersion)
                       .commit();
        }
    }

    private static boolean isSdkVersionMissing(Context context)
    {
        return getPrefs(context).isEmpty();
    }

    private static SharedPrefsCache.CachedPrefs getPrefs(Context context)
    {
        return SharedPrefsCache.getInstance(context).get(PERSISTENT_MODEL_NAME);
    }

    private static String buildPrefixedName(String name)
    {
        return PREFIX + name;
    }
}

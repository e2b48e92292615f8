package com.fennomex.gams.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

/**
 * The app's settings and cached data, all in the default SharedPreferences.
 */
public class PreferenceStore {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The date is kept as milliseconds since the epoch.
     */
    public static void putDate(Context context, String key, Date value) {
        getPreferences(context).edit().putLong(key, value.getTime()).apply();
    }

    /**
     * Null when nothing was stored under the key.
     */
    public static Date getDate(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        if (!preferences.contains(key)) {
            return null;
        }
        return new Date(preferences.getLong(key, 0));
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}

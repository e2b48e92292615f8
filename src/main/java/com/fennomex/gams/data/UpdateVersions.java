/*
 * Runs one-time resets of cached championship data, each guarded by its own boolean flag in
 * preferences. Every migrate method checks its flag and, if it is unset, clears the persisted data
 * and then sets the flag, so each reset runs once per install. The flags are independent, so a
 * fresh install with none set runs every migration it is asked to. saveCurrentVersion separately
 * stores the app's version code as an int.
 */
package com.fennomex.gams.data;

import android.content.Context;

import com.fennomex.gams.utils.AppUtils;
import com.fennomex.gams.utils.PreferenceStore;

public class UpdateVersions {

	/**
	 * Preference keys for the migration flags; a renamed key reads as unset and reruns its reset.
	 */
	private static String VERSION_2018_UPDATE = "Version2018Update";
	private static String VERSION_2019_UPDATE = "Version2019Update";
	private static String VERSION_2020_UPDATE = "Version2020Update";
	private static String VERSION_CODE_10_UPDATE = "VersionCode10Update";

	/**
	 * Key under which saveCurrentVersion stores the version code; nothing here reads it back.
	 */
	private static String CURRENT_VERSION = "CurrentVersion";

	/**
	 * Removes the last-updated date and the persisted games, classifications, top scorers and
	 * rounds, so data saved before a migration is not read back.
	 */
	public static void clearPersistedData(Context context) {
		PreferenceStore.remove(context, DataManager.DATA_LAST_UPDATED_DATE);
		PreferenceStore.remove(context, DataManager.PERSISTED_GAMES_ARRAY);
		PreferenceStore.remove(context, DataManager.PERSISTED_CLASSIFICATIONS_ARRAY);
		PreferenceStore.remove(context, DataManager.PERSISTED_TOPSCORERS_ARRAY);
		PreferenceStore.remove(context, DataManager.PERSISTED_ROUNDS_ARRAY);
	}
	/**
	 * Each check defaults to false, so a missing flag means that reset has not run yet.
	 */
	public static Boolean hasVersion2018Update(Context context) {
		return PreferenceStore.getPreferences(context).getBoolean(VERSION_2018_UPDATE, false);
	}
	public static Boolean hasVersion2019Update(Context context) {
		return PreferenceStore.getPreferences(context).getBoolean(VERSION_2019_UPDATE, false);
	}
	public static Boolean hasVersion2020Update(Context context) {
		return PreferenceStore.getPreferences(context).getBoolean(VERSION_2020_UPDATE, false);
	}
	public static Boolean hasVersionCode10Update(Context context) {
		return PreferenceStore.getPreferences(context).getBoolean(VERSION_CODE_10_UPDATE, false);
	}
	
	public static void saveCurrentVersion(Context context) {
		int version = AppUtils.getVersionCode(context);
		PreferenceStore.putInt(context, CURRENT_VERSION, version);
	}
	public static void markVersion2018Update(Context context) {
		PreferenceStore.putBoolean(context, VERSION_2018_UPDATE, true);
	}
	public static void markVersion2019Update(Context context) {
		PreferenceStore.putBoolean(context, VERSION_2019_UPDATE, true);
	}
	public static void markVersion2020Update(Context context) {
		PreferenceStore.putBoolean(context, VERSION_2020_UPDATE, true);
	}
	public static void markVersionCode10Update(Context context) {
		PreferenceStore.putBoolean(context, VERSION_CODE_10_UPDATE, true);
	}
	
	/**
	 * Clearing comes before marking; if clearing throws, the flag stays unset and the reset is
	 * attempted again on the next call.
	 */
	public static void migrate2018(Context context) {
		
		if(!UpdateVersions.hasVersion2018Update(context)) {
			
			UpdateVersions.clearPersistedData(context);
			UpdateVersions.markVersion2018Update(context);
		}
	}

	public static void migrate2019(Context context) {

		if(!UpdateVersions.hasVersion2019Update(context)) {

			UpdateVersions.clearPersistedData(context);
			UpdateVersions.markVersion2019Update(context);
		}
	}
	public static void migrate2020(Context context) {

		if(!UpdateVersions.hasVersion2020Update(context)) {

			UpdateVersions.clearPersistedData(context);
			UpdateVersions.markVersion2020Update(context);
		}
	}
	public static void migrateVersionCode10(Context context) {

		if(!UpdateVersions.hasVersionCode10Update(context)) {

			UpdateVersions.clearPersistedData(context);
			UpdateVersions.markVersionCode10Update(context);
		}
	}
}

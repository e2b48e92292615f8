/*
 * Extends the base device profile with this app's declared and granted permissions, Play services
 * availability, Wi-Fi state, GPS and network provider state, and the saved user profile. The
 * package-private static load methods fill these fields on a profile built by the base factory.
 * loadRequestedPermissions has to run before loadRuntimePermissions, which filters its list. The
 * Play, Wi-Fi and location-provider holders must be loaded before any collect call reads them.
 * collectFields and collectJson then write the same base and added fields under matching keys into
 * a map or a JSONObject, each through a pair of overloaded put helpers. The two outputs differ in
 * how absent values and the user profile are written.
 */
package com.nornera.android.location.private_;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.nornera.android.core.AppContext;
import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.private_.JsonMappingException;
import com.nornera.android.core.profile.DeviceProfile;
import com.nornera.android.core.profile.UserProfile;
import com.nornera.android.core.util.PlayServicesUtils;
import com.nornera.android.core.util.Validator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile that holds Device information.
 */
public class DeviceDataProfile extends DeviceProfile {

  private static final String logTag = LogTags.forClass(DeviceDataProfile.class);

  /**
   * Permissions this package declares, as reported by the PackageManager with GET_PERMISSIONS; the
   * load step appends to this list.
   */
  private List<String> requestedPermissions;

  /**
   * The subset of requestedPermissions that Validator.isPermissionEnabled accepted at load time,
   * kept in declared order.
   */
  private List<String> runtimePermissions;

  private GooglePlayInfo googlePlayInfo;

  private WifiState wifiState;

  private LocationProviderState locationProviderState;

  /**
   * Read back from storage by loadSavedProfile; when null, both outputs leave out every profile
   * key.
   */
  private UserProfile userProfile;

  static void loadSavedProfile(Context context, DeviceDataProfile profile) {
    profile.userProfile = UserProfile.getSavedProfile(context);
  }

  /**
   * Encodes Wi-Fi as a three-state int: -1 when WifiStatus cannot tell, otherwise 1 for on and 0
   * for off. The background-scan flag is taken as is in every case.
   */
  static void loadWifiState(DeviceDataProfile profile) {
    WifiStatus wifiStatus = LocationServiceLocator.getWifiStatus();
    boolean isEnabled = wifiStatus.isBackgroundScanEnabled();
    int isAvailable = -1;
    if (wifiStatus.isStateKnown()) {
      isAvailable = wifiStatus.isWifiEnabled() ? 1 : 0;
    }
    profile.wifiState = new WifiState(isAvailable, isEnabled);
  }

  static void loadRequestedPermissions(Context context, DeviceDataProfile profile) {

    // The list is created only once, so a second call appends the declared permissions again and
    // the list then holds each one twice.
    if (profile.requestedPermissions == null) {
      profile.requestedPermissions = new ArrayList<>();
    }

    // If the package lookup fails or throws at runtime, the error is dropped and the list keeps
    // its earlier contents. loadRuntimePermissions then finds nothing new to filter.
    try {
      PackageInfo info;
      info = context.getPackageManager().getPackageInfo(
          context.getPackageName(), PackageManager.GET_PERMISSIONS);
      if (info.requestedPermissions != null) {
        Collections.addAll(profile.requestedPermissions, info.requestedPermissions);
      }
    } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {

    }
  }

  static void loadGooglePlayInfo(Context context, DeviceDataProfile profile) {

    boolean hasGooglePlayServices = PlayServicesUtils.hasPlayServices(context);
    boolean hasGooglePlayAds = PlayServicesUtils.hasPlayServicesAds(context);
    boolean hasGooglePlayLocation = PlayServicesUtils.hasPlayServicesLocation(context);
    int googleServicesVersion = PlayServicesUtils.getPlayServicesVersion(context);

    profile.googlePlayInfo = new GooglePlayInfo(googleServicesVersion, hasGooglePlayAds,
        hasGooglePlayLocation, hasGooglePlayServices);

  }

  /**
   * Builds a fresh list on each call, so repeated calls do not grow it; with no requested list it
   * ends up empty rather than null.
   */
  static void loadRuntimePermissions(Context context, DeviceDataProfile profile) {
    profile.runtimePermissions = new ArrayList<>();
    if (profile.requestedPermissions != null) {
      for (String requestedPermission : profile.requestedPermissions) {
        if (Validator.isPermissionEnabled(context, requestedPermission)) {
          profile.runtimePermissions.add(requestedPermission);
        }
      }
    }
  }

  static void loadLocationProviders(Context context, DeviceDataProfile profile) {

    LocationManager locationManager = (LocationManager) context.getApplicationContext()
        .getSystemService(Context.LOCATION_SERVICE);

    boolean fineLocationPermissionGranted = Validator
        .isPermissionEnabled(AppContext.get(), Manifest.permission.ACCESS_FINE_LOCATION);
    boolean coarseLocationPermissionGranted = Validator
        .isPermissionEnabled(AppContext.get(), Manifest.permission.ACCESS_COARSE_LOCATION);

    // The && short-circuits, so the provider is queried only when the permission it needs is
    // granted; without fine location, GPS is reported off whatever the system setting.
    boolean gpsEnabled = fineLocationPermissionGranted && locationManager
        .isProviderEnabled(LocationManager.GPS_PROVIDER);
    // The network provider counts with either fine or coarse location. For example, coarse alone
    // yields gps false and network as the system reports it.
    boolean networkProviderEnabled = (fineLocationPermissionGranted
        || coarseLocationPermissionGranted)
        && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    profile.locationProviderState =
        new LocationProviderState(gpsEnabled, networkProviderEnabled);
  }

  /**
   * The map form writes the user profile field by field, and only where a value is meaningful: a
   * null birthdate, a null or UNDEFINED gender and ages of 0 or below are left out.
   */
  private void putProfileFields(Map<String, Serializable> fields) {
    if (userProfile != null) {
      if (userProfile.getBirthdate() != null) {
        fields.put("birthdate", userProfile.getFormattedBirthDate());
      }
      UserProfile.Gender gender = userProfile.getGender();
      if (gender != null && gender != UserProfile.Gender.UNDEFINED) {
        fields.put("gender", gender.getValue());
      }
      if (userProfile.getMinAge() > 0) {
        fields.put("min_age", userProfile.getMinAge());
      }
      if (userProfile.getMaxAge() > 0) {
        fields.put("max_age", userProfile.getMaxAge());
      }
    }
  }

  private void putTimeZone(Map<String, Serializable> fields) {
    fields.put("tz", timeZone);
  }

  /**
   * The JSON form instead copies every top-level key of userProfile.parseToJSON into json. Because
   * collectJson calls this last, a profile key matching one written earlier replaces it.
   */
  private void putUserProfile(JSONObject json) throws JsonMappingException, JSONException {
    if (userProfile != null) {
      JSONObject serializedProfile = userProfile.parseToJSON();

      Iterator<String> keys = serializedProfile.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        json.put(key, serializedProfile.get(key));
      }
    }
  }

  private void putTimestamp(Map<String, Serializable> fields) {
    fields.put("ts", timestamp);
  }

  private void putTimeZone(JSONObject json) throws JSONException {
    json.put("tz", timeZone);
  }

  private void putHour(Map<String, Serializable> fields) {
    fields.put("hour", hour);
  }

  private void putTimestamp(JSONObject json) throws JSONException {
    json.put("ts", timestamp);
  }

  private void putDeviceInfo(Map<String, Serializable> fields) {
    fields.put("model", model);
    fields.put("manufacturer", manufacturer);
    fields.put("device", device);
    fields.put("density_ratio", densityRatio);
  }

  private void putHour(JSONObject json) throws JSONException {
    json.put("hour", hour);
  }

  /**
   * Each list is copied into a new ArrayList, so the map holds a Serializable snapshot. Lists that
   * Validator.isNullOrEmpty rejects get no key at all.
   */
  private void putCountryAndOperatorLists(Map<String, Serializable> fields) {
    if (!Validator.isNullOrEmpty(simCountryIsoList)) {
      fields.put("sim_country_iso_list",
          new ArrayList<>(simCountryIsoList));
    }

    if (!Validator.isNullOrEmpty(netCountryIsoList)) {
      fields.put("net_country_iso_list",
          new ArrayList<>(netCountryIsoList));
    }

    if (!Validator.isNullOrEmpty(simOperatorList)) {
      fields.put("sim_operator_list", new ArrayList<>(simOperatorList));
    }

    if (!Validator.isNullOrEmpty(netOperatorList)) {
      fields.put("net_operator_list", new ArrayList<>(netOperatorList));
    }
  }

  /**
   * The JSON variant wraps each list in a JSONArray instead, with the same skip rule.
   */
  private void putCountryAndOperatorLists(JSONObject json) throws JSONException {
    if (!Validator.isNullOrEmpty(simCountryIsoList)) {
      json.put("sim_country_iso_list",
          new JSONArray(simCountryIsoList));
    }

    if (!Validator.isNullOrEmpty(netCountryIsoList)) {
      json.put("net_country_iso_list",
          new JSONArray(netCountryIsoList));
    }

    if (!Validator.isNullOrEmpty(simOperatorList)) {
      json.put("sim_operator_list", new JSONArray(simOperatorList));
    }

    if (!Validator.isNullOrEmpty(netOperatorList)) {
      json.put("net_operator_list", new JSONArray(netOperatorList));
    }
  }

  private void putConnectionInfo(Map<String, Serializable> fields) {
    // The map form skips any value that Validator.isNullOrEmpty rejects, not only null.
    if (!Validator.isNullOrEmpty(connectionType)) {
      fields.put("con", connectionType);
    }

    if (!Validator.isNullOrEmpty(mobileConnectionType)) {
      fields.put("mob_con_type", mobileConnectionType);
    }
  }

  private void putConnectionInfo(JSONObject json) throws JSONException {
    // putOpt skips only a null value, so an empty connection string is still written here, unlike
    // in the map form.
    json.putOpt("con", connectionType);
    json.putOpt("mob_con_type", mobileConnectionType);
  }

  private void putPermissions(Map<String, Serializable> fields) {
    if (!Validator.isNullOrEmpty(requestedPermissions)) {
      fields.put("permissions",
          new ArrayList<>(requestedPermissions));
    }
  }

  private void putPermissions(JSONObject json) throws JSONException {
    if (!Validator.isNullOrEmpty(requestedPermissions)) {
      json.put("permissions", new JSONArray(requestedPermissions));
    }
  }

  private void putGooglePlayInfo(Map<String, Serializable> fields) {
    // Reads the holder directly, so loadGooglePlayInfo must have run first. All four values are
    // written even when the services are absent.
    fields.put("has_google_play_services",
        googlePlayInfo.hasGooglePlayServices);
    fields.put("has_google_play_ads", googlePlayInfo.hasGooglePlayAds);
    fields.put("has_google_play_location",
        googlePlayInfo.hasGooglePlayLocation);
    fields.put("google_play_services_version",
        googlePlayInfo.googlePlayServicesVersion);
  }

  private void putGooglePlayInfo(JSONObject json) throws JSONException {
    json.put("has_google_play_services",
        googlePlayInfo.hasGooglePlayServices);
    json.put("has_google_play_ads", googlePlayInfo.hasGooglePlayAds);
    json.put("has_google_play_location",
        googlePlayInfo.hasGooglePlayLocation);
    json.put("google_play_services_version",
        googlePlayInfo.googlePlayServicesVersion);
  }

  private void putRuntimePermissions(Map<String, Serializable> fields) {
    if (!Validator.isNullOrEmpty(runtimePermissions)) {
      fields.put("runtime_permissions",
          new ArrayList<>(runtimePermissions));
    }
  }

  private void putRuntimePermissions(JSONObject json) throws JSONException {
    if (!Validator.isNullOrEmpty(runtimePermissions)) {
      json.put("runtime_permissions", new JSONArray(runtimePermissions));
    }
  }

  private void putWifiState(Map<String, Serializable> fields) {
    // When the Wi-Fi state is unknown (-1), neither key is written, including the background-scan
    // flag that was read anyway.
    if (wifiState.isAvailable()) {
      fields.put("wifi_enabled", wifiState.isEnabled());
      fields.put("wifi_background_scan_enabled",
          wifiState.isBackgroundScanEnabled());
    }
  }

  private void putWifiState(JSONObject json) throws JSONException {
    if (wifiState.isAvailable()) {
      json.put("wifi_enabled", wifiState.isEnabled());
      json.put("wifi_background_scan_enabled",
          wifiState.isBackgroundScanEnabled());
    }
  }

  private void putLocationProviderState(Map<String, Serializable> fields) {
    fields.put("gps_provider_enabled", locationProviderState
        .isGpsEnabled());
    fields.put("network_provider_enabled",
        locationProviderState.isNetworkEnabled());
  }

  private void putLocationProviderState(JSONObject json) throws JSONException {
    json.put("gps_provider_enabled", locationProviderState
        .isGpsEnabled());
    json.put("network_provider_enabled",
        locationProviderState.isNetworkEnabled());
  }

  /**
   * Fills the map with the base device fields and this profile's fields. put replaces any existing
   * entry under the same key, and the user profile goes in last as separate fields.
   */
  public void collectFields(Map<String, Serializable> fields) {
    putTimeZone(fields);
    putTimestamp(fields);
    putHour(fields);
    putPackageName(fields);
    putSdkVersion(fields);
    putOsInfo(fields);
    putDeviceInfo(fields);
    putAdvertisingIds(fields);
    putCountryAndOperatorLists(fields);
    putConnectionInfo(fields);
    putPermissions(fields);
    putRuntimePermissions(fields);
    putGooglePlayInfo(fields);
    putWifiState(fields);
    putLocationProviderState(fields);
    putProfileFields(fields);
  }

  /**
   * Any JSONException ends here and is wrapped in JsonMappingException, whether a helper declares
   * it or the public put helpers rethrow it undeclared. Keys written before the failure remain in
   * json.
   */
  public void collectJson(JSONObject json) throws JsonMappingException {
    try {
      putTimeZone(json);
      putTimestamp(json);
      putHour(json);
      putPackageName(json);
      putSdkVersion(json);
      putOsInfo(json);
      putDeviceInfo(json);
      putAdvertisingIds(json);
      putCountryAndOperatorLists(json);
      putConnectionInfo(json);
      putPermissions(json);
      putRuntimePermissions(json);
      putGooglePlayInfo(json);
      putWifiState(json);
      putLocationProviderState(json);
      putUserProfile(json);
    } catch (JSONException e) {
      throw new JsonMappingException(e.getMessage(), e);
    }
  }

  public void putPackageName(Map<String, Serializable> fields) {
    fields.put("app_package_name", packageName);
  }

  public void putPackageName(JSONObject json) {
    try {
      json.put("app_package_name", packageName);
    } catch (JSONException e) {
      // sneakyThrow lets this public method pass on the checked JSONException without declaring
      // it; inside collectJson it is still caught by the JSONException handler.
      throw sneakyThrow(e);
    }
  }

  public void putSdkVersion(Map<String, Serializable> fields) {
    fields.put("sdk_version", sdkVersion);
    fields.put("sdk_code", sdkCode);
    fields.put("sdk_code_version", sdkCode);
  }

  public void putSdkVersion(JSONObject json) {
    try {
      json.put("sdk_version", sdkVersion);
      json.put("sdk_code", sdkCode);
      json.put("sdk_code_version", sdkCode);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  public void putOsInfo(Map<String, Serializable> fields) {
    fields.put("os", os);
    // The map gets the OS version as a String, while putOsInfo(JSONObject) stores the raw value.
    fields.put("os_version", String.valueOf(osVersion));
  }

  public void putOsInfo(JSONObject json) {
    try {
      json.put("os", os);
      json.put("os_version", osVersion);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  public void putAdvertisingIds(Map<String, Serializable> fields) {
    fields.put("mad_id", madId);
    // google_aid is left out of the map when empty, and ad_tracking_enabled is always put here;
    // the JSON form uses putOpt for both.
    if (!Validator.isNullOrEmpty(googleAdId)) {
      fields.put("google_aid", googleAdId);
    }
    fields.put("ad_tracking_enabled", adTrackingEnabled);
    fields.put("ilm_id", internalId);
  }

  public void putDeviceInfo(JSONObject json) {
    try {
      json.put("model", model);
      json.put("manufacturer", manufacturer);
      json.put("device", device);
      json.put("density_ratio", densityRatio);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  public void putAdvertisingIds(JSONObject json) {
    try {
      json.put("mad_id", madId);
      json.putOpt("google_aid", googleAdId);
      json.putOpt("ad_tracking_enabled", adTrackingEnabled);
      json.put("ilm_id", internalId);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Rethrows the given exception without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure makes the cast unchecked, so the original exception object is thrown
    // unchanged. The call site infers T as RuntimeException and needs no throws clause. The method
    // never returns normally.
    throw (T) thrown;
  }

  /**
   * Wi-Fi state data holder class.
   */
  public static class WifiState {

    private boolean backgroundScanEnabled;
    /**
     * -1 means unknown, 0 off and 1 on, as set by loadWifiState; isAvailable and isEnabled decode
     * this value.
     */
    private int wifiState;

    /**
     * Constructor.
     */
    WifiState(int wifiState, boolean backgroundScanEnabled) {
      this.wifiState = wifiState;
      this.backgroundScanEnabled = backgroundScanEnabled;
    }

    /**
     * @return {@code true} if the Wi-Fi state is available.
     */
    public boolean isAvailable() {
      return wifiState != -1;
    }

    /**
     * @return {@code true} if the Wi-Fi is enabled.
     */
    public boolean isEnabled() {
      return wifiState == 1;
    }

    /**
     * @return {@code true} if the Wi-Fi background scan is enabled.
     */
    public boolean isBackgroundScanEnabled() {
      return backgroundScanEnabled;
    }

  }

  /**
   * Google Play information data holder class
   */
  public static class GooglePlayInfo {

    /**
     * Package-private so the put helpers read these fields directly rather than through getters.
     */
    int googlePlayServicesVersion;
    boolean hasGooglePlayAds;
    boolean hasGooglePlayLocation;
    boolean hasGooglePlayServices;

    /**
     * Constructor.
     */
    GooglePlayInfo(int googlePlayServicesVersion, boolean hasGooglePlayAds,
        boolean hasGooglePlayLocation, boolean hasGooglePlayServices) {
      this.googlePlayServicesVersion = googlePlayServicesVersion;
      this.hasGooglePlayAds = hasGooglePlayAds;
      this.hasGooglePlayLocation = hasGooglePlayLocation;
      this.hasGooglePlayServices = hasGooglePlayServices;
    }
  }

  /**
   * GPS/Network providers data holder class
   */
  public static class LocationProviderState {

    /**
     * Each flag is already false when the permission it needs was missing, because
     * loadLocationProviders checks permissions first.
     */
    private boolean gpsEnabled;
    private boolean networkEnabled;

    LocationProviderState(boolean gpsEnabled, boolean networkEnabled) {
      this.gpsEnabled = gpsEnabled;
      this.networkEnabled = networkEnabled;
    }

    /**
     * @return true if GPS provider is enable
     */
    public boolean isGpsEnabled() {
      return gpsEnabled;
    }

    /**
     * @return true if Network provider is enable
     */
    public boolean isNetworkEnabled() {
      return networkEnabled;
    }
  }
}

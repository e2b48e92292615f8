/*
 * Throttles location update requests to at most one per localization interval. It stores the last
 * request time, measured on the elapsed-realtime clock, in shared preferences and checks it on a
 * dedicated worker thread. It also starts updates and asks for the location permission through the
 * permissions manager, requesting an update right after a grant whose result changed. The worker
 * thread is created and started in the constructor with this object as its uncaught-exception
 * handler, so failures in posted work reach uncaughtException for logging.
 */
package com.nornera.android.location.private_;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.nornera.android.core.AppContext;
import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.permissions.PermissionResult;
import com.nornera.android.core.permissions.PermissionsListener;
import com.nornera.android.core.permissions.PermissionsManager;
import com.nornera.android.core.private_.SharedPrefsCache;
import com.nornera.android.core.util.TimeUtils;
import com.nornera.android.core.util.WorkerThread;
import com.nornera.android.location.updates.LocationUpdates;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Implements a {@link LocationTracker}.
 */
public class LocationReceiverManager implements LocationTracker, Thread.UncaughtExceptionHandler {

  /**
   * 60 minutes, that is 3,600,000 ms between requests.
   */
  private static final long LOCALIZATION_INTERVAL = TimeUnit.MINUTES.toMillis(60);

  private static final String logTag = LogTags.forClass(LocationReceiverManager.class);

  private Logger logger;

  private PermissionsManager permissionsManager;

  private WorkerThread receiverThread;

  public LocationReceiverManager(Context context, Logger logger, PermissionsManager permissionsManager) {
    // Must run before the other methods, which all reach the context through AppContext.get().
    AppContext.initialize(context);
    this.logger = logger;
    this.permissionsManager = permissionsManager;
    this.receiverThread = new WorkerThread("NorneRa Receiver", this);
    this.receiverThread.start();
  }

  private void saveLocalizationTimestamp(Context context, long timestamp) {
    // commit writes synchronously; it is called on the worker thread from requestLocationUpdate.
    getCachedPrefs(context).putLong("localization_timestamp", timestamp).commit();
  }

  private SharedPrefsCache.CachedPrefs getCachedPrefs(Context context) {
    return SharedPrefsCache.getInstance(context)
        .get("com.nornera.android.location.receiver.LocationBroadcastReceiver");
  }

  public long loadLocalizationTimestamp(Context context) {
    // Returns 0 when nothing was saved, so the first check measures the interval from time zero.
    return getCachedPrefs(context).getLong("localization_timestamp", 0L);
  }

  @Override
  public void startLocationUpdates() {
    LocationUpdates.start(AppContext.get(), LocationUpdateOptions.create(AppContext.get()));
  }

  @Override
  public void requestLocationPermission(Activity activity, boolean showRationale) {
    String[] permissions = new String[]{Manifest.permission_group.LOCATION};
    permissionsManager.requestPermissions(activity, permissions, showRationale, new PermissionsListener() {
      @Override
      public void onPermissionRequestCompleted(HashMap<String, PermissionResult> results) {
        PermissionResult result = results.get(Manifest.permission_group.LOCATION);
        if (result != null) {
          // A grant that did not change the result, for example a permission already held,
          // requests nothing.
          if (result.isAuthorized() && result.hasChanged()) {
            LocationUpdates.request(AppContext.get());
          }
        }
      }
    });
  }

  @Override
  public void requestLocationUpdate() {
    receiverThread.post(new Runnable() {
      @Override
      public void run() {
        // Only request a new update once the localization interval has passed. A timestamp ahead
        // of the clock was saved before a reboot, which restarts the clock.
        if (loadLocalizationTimestamp(AppContext.get()) > SystemClock.elapsedRealtime()
            || TimeUtils.isIntervalElapsed(loadLocalizationTimestamp(AppContext.get()), SystemClock.elapsedRealtime(), LOCALIZATION_INTERVAL)) {
          // Example: 5,000,000 ms was saved before a reboot and the clock now reads 200,000 ms.
          // The saved value is ahead, so an update is requested and 200,000 becomes the new
          // timestamp.
          long currentTime = SystemClock.elapsedRealtime();
          saveLocalizationTimestamp(AppContext.get(), currentTime);
          LocationUpdates.request(AppContext.get());
        }
      }
    });
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    // Logs exceptions from the receiver thread under the module's uncaught-exception log config.
    logger.log(logTag, ex, LocationLogConfig.UNCAUGHT_EXCEPTION);
  }

}

/*
 * Application class that sets up process-wide services once at start: the analytics tracker, the
 * image loader used for flags, the interstitial manager and push notifications, then the
 * stored-version step and the migrations in the order listed. Static fields expose the application
 * context and analytics objects; the game details screen reads appContext for resources and
 * tracker for events.
 */
package com.fennomex.gams;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;
import com.onesignal.shortcutbadger.ShortcutBadger;
import com.fennomex.gams.ads.InterstitialAdManager;
import com.fennomex.gams.data.UpdateVersions;
import com.fennomex.gams.services.NotificationHandler;

public class LibProApplication extends Application {

    private static final String AnalyticsAppKey = "UA-00000000-0";
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Set first in onCreate, so classes without a context of their own can read resources through
     * it.
     */
    public static Context appContext;

    private void initAnalytics(){
        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are dispatched every 1800 seconds, that is, every thirty minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(AnalyticsAppKey);
        tracker.enableExceptionReporting(true);
        // Activity starts and stops are reported automatically, in addition to the explicit events
        // sent by screens.
        tracker.enableAutoActivityTracking(true);

    }

    /**
     * Public and static so it can be called with any context; ImageLoader must be initialized this
     * way before any displayImage call.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO loads the most recently requested image first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration imageLoaderConfig = config.build();
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    private void initOneSignal(){
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).setNotificationOpenedHandler(new NotificationHandler()).init();
        // The first level applies to logcat output and the second to visual alerts, which are
        // turned off.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // Clears the launcher badge count on each process start.
        ShortcutBadger.removeCount(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initAnalytics();
        initImageLoader(getApplicationContext());
        InterstitialAdManager.getInstance().initialize(this);
        initOneSignal();
        // The current version is saved before the migrations, which then run in the listed order.
        UpdateVersions.saveCurrentVersion(getApplicationContext());
        UpdateVersions.migrate2018(getApplicationContext());
        UpdateVersions.migrateVersionCode10(getApplicationContext());
        UpdateVersions.migrate2019(getApplicationContext());
        UpdateVersions.migrate2020(getApplicationContext());
    }
}

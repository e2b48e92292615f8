package com.fennomex.gams;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import b.b.a.a.a.c.c_2;
import b.b.a.b.d_2;
import b.b.a.b.e_2;
import b.b.a.b.j.g_2;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.e1;
import com.fennomex.gams.ads.InterstitialAdManager;
import com.fennomex.gams.data.UpdateVersions;
import com.fennomex.gams.services.NotificationHandler;

public class LibProApplication extends Application {

    private static final String AnalyticsAppKey = "UA-00000000-0";
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    public static Context appContext;

    private void initAnalytics(){
        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so hits are batched and sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(AnalyticsAppKey);
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);

    }

    public static void initImageLoader(Context context) {
        e_2.b_2 config = new e_2.b_2(context);
        config.a(3);
        config.b();
        config.a(new c_2());
        config.a(g_2.LIFO);
        e_2 imageLoaderConfig = config.a();
        d_2.b().a(imageLoaderConfig);
    }

    private void initOneSignal(){
        e1.o(this).a(e1.a0.Notification).a(true).a(new NotificationHandler()).a();
        e1.a(e1.x.VERBOSE, e1.x.NONE);
        com.onesignal.r2.c_2.b(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because other code, such as GameDetailsActivity, reads this static context.
        appContext = getApplicationContext();
        initAnalytics();
        initImageLoader(getApplicationContext());
        InterstitialAdManager.getInstance().initialize(this);
        initOneSignal();
        // Called on every process start, in this order; the current version is saved before the
        // migration calls.
        UpdateVersions.saveCurrentVersion(getApplicationContext());
        UpdateVersions.migrate2018(getApplicationContext());
        UpdateVersions.migrateVersionCode10(getApplicationContext());
        UpdateVersions.migrate2019(getApplicationContext());
        UpdateVersions.migrate2020(getApplicationContext());
    }
}

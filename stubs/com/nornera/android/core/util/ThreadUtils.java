// Stand-in for the vendor ad SDK (com.nornera, not served here): runs work on the main thread or on one
// background thread.
package com.nornera.android.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    private static final ScheduledExecutorService background = Executors.newSingleThreadScheduledExecutor();

    public static void post(Runnable task) {
        background.execute(task);
    }

    public static void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long delayMillis, long periodMillis) {
        return background.scheduleAtFixedRate(task, delayMillis, periodMillis, TimeUnit.MILLISECONDS);
    }
}

/*
 * Runs a task at a fixed rate and keeps the time of its last run in shared preferences, so that
 * after a restart the first run waits only for what is left of the interval. The constructor loads
 * the stored time, start schedules the task through ThreadUtils, and each run saves a new time
 * before notifying the listener. setInterval and stop cancel the pending future.
 */
package com.nornera.android.core.private_;

import android.content.Context;
import android.os.SystemClock;

import com.nornera.android.core.log.LogTags;
import com.nornera.android.core.util.ThreadUtils;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;

public class CyclicScheduler implements Scheduler
{
    private static final String LAST_UPDATE_KEY = "LAST_UPDATE_TIMESTAMP";
    private static final long DEFAULT_TIMESTAMP = 0L;

    private static final String TAG = LogTags.forClass(CyclicScheduler.class);

    private final Context context;
    /**
     * Prepended to the fixed key, so schedulers with different prefixes keep separate timestamps
     * in the same preferences file.
     */
    private final String keyPrefix;
    private final TaskListener listener;
    private final Runnable task;

    private ScheduledFuture<?> future;

    /**
     * Holds SystemClock.elapsedRealtime at the last run, or 0 when nothing was stored. That clock
     * counts from boot, so a value saved before a reboot can be larger than the current clock.
     */
    private long lastElapsed;
    private long interval;

    public CyclicScheduler(Context context,
                           long initialInterval,
                           String keyPrefix,
                           final TaskListener listener)
    {
        this.context = context;
        this.keyPrefix = keyPrefix;
        this.listener = listener;

        this.lastElapsed = getConfigEditor().getLong(getTimestampKey(), DEFAULT_TIMESTAMP);
        this.interval = initialInterval;

        task = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Saved before the listener runs, so a run whose onExecute throws still counts
                    // toward the next delay.
                    lastElapsed = SystemClock.elapsedRealtime();
                    getConfigEditor().putLong(getTimestampKey(), lastElapsed).commit();

                    if (CyclicScheduler.this.listener != null)
                    {
                        CyclicScheduler.this.listener.onExecute();
                    }
                } catch (Throwable e)
                {
                    CyclicScheduler.this.listener.onError(e);
                }
            }
        };
    }

    private String getTimestampKey()
    {
        return keyPrefix + LAST_UPDATE_KEY;
    }

    private SharedPrefsCache.CachedPrefs getConfigEditor()
    {
        return SharedPrefsCache.getInstance(context).get(
                "com.nornera.android.core.config.CyclicReloader");
    }

    @Override
    public void start()
    {
        long elapsed = SystemClock.elapsedRealtime();

        long timeSinceLastRefresh = elapsed - lastElapsed;
        // With an interval of 86,400,000, a run 3,600,000 ms ago gives delta 3,600,000 and a first
        // delay of 82,800,000. With no stored run, or a clock earlier than the stored time, delta
        // equals the interval and the raw delay is 0.
        long delta = (timeSinceLastRefresh < 0 || lastElapsed == 0) ? interval
                : timeSinceLastRefresh;

        try
        {
            // Math.max keeps the first delay at 1 ms or more, so an overdue task, where delta
            // exceeds the interval, runs almost at once instead of getting a zero or negative
            // delay.
            future = ThreadUtils.scheduleAtFixedRate(task, Math.max(1L, interval - delta), interval);
        } catch (RejectedExecutionException e)
        {
            if (listener != null)
            {
                listener.onError(e);
            }
        }
    }

    @Override
    public void setInterval(long interval)
    {
        if (this.interval != interval)
        {
            this.interval = interval;
            if (future != null)
            {
                // Cancels without interrupting a run in progress; start then works out the first
                // delay from the last run and the new interval.
                future.cancel(false);
            }

            start();
        }
    }

    @Override
    public void stop()
    {
        if (future != null)
        {
            // Unlike setInterval, this interrupts a run that is in progress.
            future.cancel(true);
        }
    }

}

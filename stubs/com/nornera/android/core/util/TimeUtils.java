// Stand-in for the vendor ad SDK (com.nornera, not served here): time arithmetic.
package com.nornera.android.core.util;

public class TimeUtils {

    /**
     * True when at least interval has passed from since to now.
     */
    public static boolean hasElapsed(long since, long now, long interval) {
        return now - since >= interval;
    }

    public static boolean isIntervalElapsed(long since, long now, long interval) {
        return hasElapsed(since, now, interval);
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): what the ad trackers use.
package com.nornera.android.ads.private_;

import com.nornera.android.ads.core.AdRequestService;
import com.nornera.android.core.log.ErrorLogger;
import com.nornera.android.core.private_.Clock;
import com.nornera.android.core.private_.DefaultClock;
import com.nornera.android.core.log.DefaultLogger;
import com.nornera.android.core.AppContext;

public class Dependencies {

    private static final Clock clock = new DefaultClock(null);
    private static final AdEventHandler adEventHandler = new AdEventHandler();
    private static final AdRequestService adRequestService = new AdRequestService();

    public static ErrorLogger getErrorLogger() {
        return new DefaultLogger(AppContext.get(), null, clock);
    }

    public static AdEventHandler getAdEventHandler() {
        return adEventHandler;
    }

    public static AdRequestService getAdRequestService() {
        return adRequestService;
    }

    public static Clock getTimeProvider() {
        return clock;
    }
}

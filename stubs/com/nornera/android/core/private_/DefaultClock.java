// Stand-in for the vendor ad SDK (com.nornera, not served here): the device clock with a server offset.
package com.nornera.android.core.private_;

import android.content.Context;

public class DefaultClock implements Clock {

    private long offset;

    public DefaultClock(Context context) {
    }

    @Override
    public long now() {
        return System.currentTimeMillis() + offset;
    }

    @Override
    public String getTimeZone() {
        return java.util.TimeZone.getDefault().getID();
    }

    @Override
    public void setServerTime(long serverTimeMillis) {
        offset = serverTimeMillis - System.currentTimeMillis();
    }
}

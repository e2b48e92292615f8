// Stand-in for the vendor ad SDK (com.nornera, not served here): the SDK's clock: the device time,
// corrected by the server time offset once one is known.
package com.nornera.android.core.private_;

public interface Clock extends Service {

    long now();

    void setServerTime(long serverTimeMillis);

    String getTimeZone();
}

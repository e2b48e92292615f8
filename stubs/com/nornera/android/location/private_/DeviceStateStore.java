// Stand-in for the vendor ad SDK (com.nornera, not served here): keeps the latest device state.
package com.nornera.android.location.private_;

public interface DeviceStateStore {

    void update(BatteryEvent event);
}

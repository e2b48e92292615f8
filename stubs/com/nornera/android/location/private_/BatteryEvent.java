// Stand-in for the vendor ad SDK (com.nornera, not served here): a battery reading with its power and
// battery states.
package com.nornera.android.location.private_;

import java.util.Objects;

public class BatteryEvent {

    private final BatteryInfo info;
    private int powerConnection = -1;
    private int batteryState = -1;

    public BatteryEvent(BatteryInfo info) {
        this.info = info;
    }

    public BatteryEvent setPowerConnection(int powerConnection) {
        this.powerConnection = powerConnection;
        return this;
    }

    public BatteryEvent setBatteryState(int batteryState) {
        this.batteryState = batteryState;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BatteryEvent)) {
            return false;
        }
        BatteryEvent other = (BatteryEvent) o;
        return powerConnection == other.powerConnection && batteryState == other.batteryState && Objects.equals(info, other.info);
    }

    @Override
    public int hashCode() {
        return Objects.hash(info, powerConnection, batteryState);
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): a battery state sent over the event bus.
package com.nornera.android.location;

import com.nornera.android.location.private_.BatteryEvent;

public class BatteryEventMessage {

    private final BatteryEvent event;

    public BatteryEventMessage(BatteryEvent event) {
        this.event = event;
    }

    public BatteryEvent getEvent() {
        return event;
    }
}

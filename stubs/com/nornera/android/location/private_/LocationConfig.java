// Stand-in for the vendor ad SDK (com.nornera, not served here): the location module's settings and state.
package com.nornera.android.location.private_;

public interface LocationConfig extends DeviceStateStore {
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): facts about the device.
package com.nornera.android.core.util;

public interface DeviceInfo {
}

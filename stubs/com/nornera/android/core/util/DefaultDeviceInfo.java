// Stand-in for the vendor ad SDK (com.nornera, not served here): facts about the device.
package com.nornera.android.core.util;

import android.content.Context;

public class DefaultDeviceInfo implements DeviceInfo {

    public DefaultDeviceInfo(Context context) {
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): watches nothing on this host.
package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.core.private_.SdkPreferences;

public class NetworkMonitorImpl implements NetworkMonitor {

    public NetworkMonitorImpl(Context context, SdkPreferences preferences) {
    }
}

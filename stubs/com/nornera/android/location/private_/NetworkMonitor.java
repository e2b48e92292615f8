// Stand-in for the vendor ad SDK (com.nornera, not served here): watches the network.
package com.nornera.android.location.private_;

public interface NetworkMonitor {
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): access to the device's location providers.
package com.nornera.android.location;

public interface LocationManagerWrapper {
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): an event of the location module.
package com.nornera.android.location;

public interface LocationEvent {
}

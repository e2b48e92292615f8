// Stand-in for the vendor ad SDK (com.nornera, not served here): which module an error comes from.
package com.nornera.android.location.private_;

public enum LogSources {
    LOCATION
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): what a location log line is about.
package com.nornera.android.location.private_;

public enum LocationLogConfig {
    UNCAUGHT_EXCEPTION
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): why an ad did not load or show.
package com.nornera.android.ads;

public enum AdError {
    NO_FILL, INVALID_REQUEST, INVALID_SDK_VERSION, INTERNAL_ERROR
}

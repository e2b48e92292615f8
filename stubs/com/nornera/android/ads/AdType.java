// Stand-in for the vendor ad SDK (com.nornera, not served here): the kinds of native ad.
package com.nornera.android.ads;

public enum AdType {
    NATIVE, BANNER
}

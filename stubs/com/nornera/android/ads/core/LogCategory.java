// Stand-in for the vendor ad SDK (com.nornera, not served here): which part of the SDK an error is from.
package com.nornera.android.ads.core;

public enum LogCategory {
    ADS
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): settings of an ad placement.
package com.nornera.android.ads.core;

public class AdConfig {
}

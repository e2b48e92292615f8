// Stand-in for the vendor ad SDK (com.nornera, not served here): gives the view an ad is shown in.
package com.nornera.android.ads.private_;

public interface AdViewProvider {
}

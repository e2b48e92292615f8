// Stand-in for the vendor ad SDK (com.nornera, not served here): told when native ads load or fail.
package com.nornera.android.ads;

public interface AdManagerListener {

    void onAdFailed(AdError error);
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): told the analytics settings the server sent.
package com.nornera.android.core.private_;

public interface AnalyticsConfigListener {

    void setRequestSigningEnabled(boolean enabled);
}

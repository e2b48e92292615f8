// Stand-in for the vendor ad SDK (com.nornera, not served here): looks at what the SDK keeps, and follows
// the analytics settings.
package com.nornera.android.core.private_;

public class CacheInspector implements AnalyticsConfigListener {

    private boolean requestSigningEnabled;

    @Override
    public void setRequestSigningEnabled(boolean enabled) {
        requestSigningEnabled = enabled;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): an ad and its tracking URLs.
package com.nornera.android.ads.private_;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class Advertisement implements Serializable {

    protected String id;
    protected String type;
    protected String impressionUrl;
    protected Set<String> additionalImpressionUrls;
    protected List<String> registrationUrls;
    protected String clickTrackingUrl;
    protected String backToAppTrackingUrl;
    protected boolean opensOutsideApp;
    protected boolean zoomEnabled;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public Set<String> getAdditionalImpressionUrls() {
        return additionalImpressionUrls;
    }

    public List<String> getRegistrationUrls() {
        return registrationUrls;
    }

    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    public String getBackToAppTrackingUrl() {
        return backToAppTrackingUrl;
    }

    public boolean opensOutsideApp() {
        return opensOutsideApp;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }
}

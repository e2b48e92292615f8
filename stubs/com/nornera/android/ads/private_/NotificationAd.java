// Stand-in for the vendor ad SDK (com.nornera, not served here): an ad shown as a notification.
package com.nornera.android.ads.private_;

public class NotificationAd extends Advertisement {

    protected String content;
    protected String landingUrl;

    public String getContent() {
        return content;
    }

    public String getLandingUrl() {
        return landingUrl;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the URLs of an ad click.
package com.nornera.android.ads.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdClickUrls implements Serializable {

    private final String url;
    private final String deeplink;
    private final List<String> openedUrls = new ArrayList<>();

    public AdClickUrls(String url, String deeplink) {
        this.url = url;
        this.deeplink = deeplink;
    }

    public String getUrl() {
        return url;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void addOpenedUrl(String openedUrl) {
        openedUrls.add(openedUrl);
    }
}

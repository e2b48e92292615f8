// Stand-in for the vendor ad SDK (com.nornera, not served here): tells the kind of an ad URL.
package com.nornera.android.ads.private_;

public class UrlTypeResolver {

    public static UrlType resolve(String url) {
        return url.startsWith("calendar:") ? UrlType.CREATE_CALENDAR_EVENT : UrlType.WEB;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the kinds of ad URL.
package com.nornera.android.ads.private_;

public enum UrlType {
    WEB, CREATE_CALENDAR_EVENT
}

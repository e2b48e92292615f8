// Stand-in for the vendor ad SDK (com.nornera, not served here): which URLs a WebView may load.
package com.nornera.android.core.profile;

import android.content.Context;

public class UrlSupport {

    public static boolean canLoadInWebView(Context context, String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}

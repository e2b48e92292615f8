// Stand-in for the vendor ad SDK (com.nornera, not served here): what the app can open.
package com.nornera.android.core.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppProfile {

    /**
     * True when some activity on the device opens the URL.
     */
    public static boolean canResolveUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * The SDK's in-app browser shows web pages only.
     */
    public static boolean supportsInAppBrowser(Context context, String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}

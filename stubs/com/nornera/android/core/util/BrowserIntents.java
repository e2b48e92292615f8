// Stand-in for the vendor ad SDK (com.nornera, not served here): the intent that opens a URL elsewhere.
package com.nornera.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserIntents {

    public static Intent forUrl(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}

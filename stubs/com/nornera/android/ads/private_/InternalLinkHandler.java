// Stand-in for the vendor ad SDK (com.nornera, not served here): opens the ad links that the SDK handles
// itself: a calendar link opens the device's new-event screen.
package com.nornera.android.ads.private_;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

public class InternalLinkHandler {

    public static boolean canHandle(Context context, String url) {
        return url != null && UrlTypeResolver.resolve(url) == UrlType.CREATE_CALENDAR_EVENT;
    }

    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

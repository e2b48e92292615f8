// Stand-in for the badge helper bundled with the OneSignal push SDK 3.x: this host has no
// launcher badge, so there is no count to clear.
package com.onesignal.shortcutbadger;

import android.content.Context;

public class ShortcutBadger {

    public static boolean removeCount(Context context) {
        return true;
    }
}

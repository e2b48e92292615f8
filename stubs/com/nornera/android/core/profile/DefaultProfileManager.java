// Stand-in for the vendor ad SDK (com.nornera, not served here): keeps no profile.
package com.nornera.android.core.profile;

import android.content.Context;

public class DefaultProfileManager implements ProfileManager {

    public DefaultProfileManager(Context context) {
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): asks for permissions.
package com.nornera.android.core.permissions;

import android.app.Activity;

import com.nornera.android.core.private_.Service;

public interface PermissionsManager extends Service {

    void requestPermissions(Activity activity, String[] permissions, boolean showRationale, PermissionsListener listener);
}

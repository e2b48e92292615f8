// Stand-in for the vendor ad SDK (com.nornera, not served here): shows no permission dialog: each
// requested permission is reported as it stands.
package com.nornera.android.core.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.nornera.android.core.log.Logger;
import com.nornera.android.core.util.PermissionsCallback;

import java.util.HashMap;

public class DefaultPermissionsManager implements PermissionsManager, PermissionRequester {

    private final Logger logger;
    private final PermissionsCallback callback;

    public DefaultPermissionsManager(Logger logger, PermissionsCallback callback) {
        this.logger = logger;
        this.callback = callback;
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, boolean showRationale, PermissionsListener listener) {
        request(activity, permissions, showRationale, listener);
    }

    @Override
    public void request(Context context, String[] permissions, boolean showRationale, PermissionsListener listener) {
        HashMap<String, PermissionResult> results = new HashMap<>();
        for (String permission : permissions) {
            boolean granted = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            results.put(permission, new PermissionResult(granted, false));
        }
        listener.onPermissionRequestCompleted(results);
    }
}

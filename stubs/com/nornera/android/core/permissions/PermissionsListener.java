// Stand-in for the vendor ad SDK (com.nornera, not served here): told the results of a permission request.
package com.nornera.android.core.permissions;

import java.util.HashMap;

public interface PermissionsListener {

    void onPermissionRequestCompleted(HashMap<String, PermissionResult> results);
}

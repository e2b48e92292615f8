// Stand-in for the vendor ad SDK (com.nornera, not served here): told when the app's permissions change.
package com.nornera.android.core.util;

public interface PermissionsCallback {

    void onPermissionsChanged();
}

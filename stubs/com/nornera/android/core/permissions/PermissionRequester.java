// Stand-in for the vendor ad SDK (com.nornera, not served here): asks for permissions from a context.
package com.nornera.android.core.permissions;

import android.content.Context;

public interface PermissionRequester {

    void request(Context context, String[] permissions, boolean showRationale, PermissionsListener listener);
}

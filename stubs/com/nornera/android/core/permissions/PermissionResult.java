// Stand-in for the vendor ad SDK (com.nornera, not served here): the state of one permission after a request.
package com.nornera.android.core.permissions;

public class PermissionResult {

    private final boolean authorized;
    private final boolean changed;

    public PermissionResult(boolean authorized, boolean changed) {
        this.authorized = authorized;
        this.changed = changed;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean hasChanged() {
        return changed;
    }
}

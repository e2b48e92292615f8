// Stand-in for the vendor ad SDK (com.nornera, not served here): what the ad screens use.
package com.nornera.android.ads.private_;

import com.nornera.android.ads.core.RequestLoader;
import com.nornera.android.core.AppContext;
import com.nornera.android.core.permissions.DefaultPermissionsManager;
import com.nornera.android.core.permissions.PermissionRequester;
import com.nornera.android.core.util.DisplayConverter;
import com.nornera.android.core.util.OrientationHelper;

public class ServiceLocator {

    private static final OrientationHelper orientationHelper = new OrientationHelper();
    private static final RequestLoader requestLoader = new RequestLoader();
    private static final FullscreenControllerHolder fullscreenControllerHolder = new FullscreenControllerHolder();

    public static OrientationHelper getOrientationHelper() {
        return orientationHelper;
    }

    public static RequestLoader getRequestLoader() {
        return requestLoader;
    }

    public static FullscreenControllerHolder getFullscreenControllerHolder() {
        return fullscreenControllerHolder;
    }

    public static DisplayConverter getDisplayConverter() {
        return new DisplayConverter(AppContext.get());
    }

    public static PermissionRequester getPermissionRequester() {
        return new DefaultPermissionsManager(null, null);
    }

    public static class FullscreenControllerHolder {

        private FullscreenAdController controller;

        public FullscreenAdController getController() {
            return controller;
        }

        public void setController(FullscreenAdController controller) {
            this.controller = controller;
        }
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): argument and state checks.
package com.nornera.android.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.Collection;

public class Validator {

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(Object[] value) {
        return value == null || value.length == 0;
    }

    public static boolean isValidHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isPermissionEnabled(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isValidSDKVersion() {
        return android.os.Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean targetsAboveVersion(Context context, int version) {
        return context.getApplicationInfo().targetSdkVersion > version;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): builds a device profile of a given class
// from what the device tells.
package com.nornera.android.core.profile;

import android.content.Context;
import android.os.Build;

import com.nornera.android.core.private_.Clock;
import com.nornera.android.core.util.DeviceInfo;

import java.util.Calendar;
import java.util.TimeZone;

public class DeviceProfileFactory {

    private final Class<? extends DeviceProfile> type;
    private final Clock clock;
    private final DeviceInfo deviceInfo;

    public DeviceProfileFactory(Class<? extends DeviceProfile> type, Clock clock, DeviceInfo deviceInfo) {
        this.type = type;
        this.clock = clock;
        this.deviceInfo = deviceInfo;
    }

    public DeviceProfile createProfile(Context context) {
        DeviceProfile profile;
        try {
            java.lang.reflect.Constructor<? extends DeviceProfile> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            profile = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        profile.timestamp = clock.now();
        profile.timeZone = TimeZone.getDefault().getID();
        profile.hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        profile.model = Build.MODEL;
        profile.manufacturer = Build.MANUFACTURER;
        profile.device = Build.DEVICE;
        profile.densityRatio = context.getResources().getDisplayMetrics().density;
        profile.packageName = context.getPackageName();
        profile.os = "android";
        profile.osVersion = Build.VERSION.SDK_INT;
        return profile;
    }
}

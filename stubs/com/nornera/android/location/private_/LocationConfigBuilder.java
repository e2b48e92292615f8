// Stand-in for the vendor ad SDK (com.nornera, not served here): builds the location module's settings.
package com.nornera.android.location.private_;

import android.content.Context;

import com.nornera.android.core.log.Logger;
import com.nornera.android.core.private_.CacheInspector;
import com.nornera.android.core.private_.Clock;
import com.nornera.android.core.profile.AppProfile;

public class LocationConfigBuilder implements LocationConfig {

    private BatteryEvent batteryState;

    @Override
    public void update(BatteryEvent event) {
        batteryState = event;
    }

    public static class Builder {

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setConfigContract(LocationConfigContract contract) {
            return this;
        }

        public Builder setLogger(Logger logger) {
            return this;
        }

        public Builder setClock(Clock clock) {
            return this;
        }

        public Builder setCacheInspector(CacheInspector cacheInspector) {
            return this;
        }

        public Builder setAppProfile(AppProfile appProfile) {
            return this;
        }

        public LocationConfig build() {
            return new LocationConfigBuilder();
        }
    }
}

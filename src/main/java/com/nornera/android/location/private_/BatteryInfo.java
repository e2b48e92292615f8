/*
 * Converts the extras of an Android battery changed Intent into a small value object. parseIntent
 * runs one reader per extra. Each reader translates the platform value into this class's own code
 * or fraction, and passes it to a BatteryInfoBuilder only when the extra looks present. The
 * private constructor then copies just the fields that were set, so absent readings stay 0. toMap,
 * toString, equals and hashCode all work from those translated codes, which is why their switches
 * use 1-15 rather than BatteryManager constants.
 */
package com.nornera.android.location.private_;

import android.content.Intent;
import android.os.BatteryManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Snapshot of the battery state read from a battery changed intent. Health, plugged and status hold the SDK's own
 * codes (health 1-7, plugged 8-10, status 11-15), not the {@link BatteryManager} values.
 */
public class BatteryInfo {

    /**
     * Holds 1-7 after readHealth, or 0 when the health extra was missing; 0 has no label in toMap
     * or describeHealth.
     */
    int batteryHealth;
    /**
     * Holds 8-10, or 0 when the device is on battery or the extra is absent; toMap then leaves out
     * plugged_method.
     */
    int batteryPlugged;
    /**
     * Holds 11-15, or 0 when the status extra was absent.
     */
    int batteryStatus;
    /**
     * Fraction of full charge, level divided by scale, e.g. 0.5 for a level of 50 on a scale of
     * 100.
     */
    float batteryLevel;
    /**
     * Raw temperature extra, kept only when positive; otherwise it stays 0.
     */
    int temperature;


    /**
     * Copies only the builder fields that were set. A null builder field leaves the Java default
     * 0, which is also the value the readers use to mean not reported.
     */
    private BatteryInfo(BatteryInfoBuilder builder) {
        Integer health = builder.batteryHealth;
        if (health != null) {
            this.batteryHealth = health;
        }
        Integer plugged = builder.batteryPlugged;
        if (plugged != null) {
            this.batteryPlugged = plugged;
        }
        Integer status = builder.batteryStatus;
        if (status != null) {
            this.batteryStatus = status;
        }
        Float level = builder.batteryLevel;
        if (level != null) {
            this.batteryLevel = level;
        }
        Integer temp = builder.temperature;
        if (temp != null) {
            this.temperature = temp;
        }
    }

    /**
     * Reader order doesn't matter, since each reader touches a different builder field. The result
     * is never null, even when every extra is missing.
     */
    static BatteryInfo parseIntent(Intent intent) {
        BatteryInfoBuilder builder = new BatteryInfoBuilder();

        readHealth(intent, builder);

        readPlugged(intent, builder);

        readStatus(intent, builder);

        readLevel(intent, builder);

        readTemperature(intent, builder);

        return builder.build();
    }

    private static void readTemperature(Intent intent, BatteryInfoBuilder builder) {
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // A missing extra defaults to 0, so this check skips absent readings as well as any value
        // at or below zero.
        if (temperature > 0) {
            builder.setTemperature(temperature);
        }
    }

    /**
     * Maps the SDK health code back to a label for toString; any other value, including 0 for
     * unset, yields an empty string.
     */
    private String describeHealth() {
        if (batteryHealth == 1) {
            return "BATTERY_HEALTH_COLD";
        } else if (batteryHealth == 2) {
            return "BATTERY_HEALTH_DEAD";
        } else if (batteryHealth == 3) {
            return "BATTERY_HEALTH_GOOD";
        } else if (batteryHealth == 4) {
            return "BATTERY_HEALTH_OVERHEAT";
        } else if (batteryHealth == 5) {
            return "BATTERY_HEALTH_OVER_VOLTAGE";
        } else if (batteryHealth == 6) {
            return "BATTERY_HEALTH_UNKNOWN";
        } else if (batteryHealth == 7) {
            return "BATTERY_HEALTH_UNSPECIFIED_FAILURE";
        }
        return "";
    }

    private static void readLevel(Intent intent, BatteryInfoBuilder builder) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Casts to float before dividing, so 50/100 gives 0.5 rather than integer 0.
        float percentage = (float) level / (float) scale;
        // Only a positive fraction is stored; a level of 0 leaves batteryLevel at its default 0
        // anyway.
        if (percentage > 0) {
            builder.setLevel(percentage);
        }
    }

    private String describePlugged() {
        if (batteryPlugged == 8) {
            return "BATTERY_PLUGGED_AC";
        } else if (batteryPlugged == 9) {
            return "BATTERY_PLUGGED_USB";
        } else if (batteryPlugged == 10) {
            return "BATTERY_PLUGGED_WIRELESS";
        }
        return "";
    }

    private static void readStatus(Intent intent, BatteryInfoBuilder builder) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // -1 is the default passed to getIntExtra, so it marks a missing extra and nothing is
        // stored.
        if (status != -1) {
            int value;
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    value = 11;
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    value = 12;
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    value = 13;
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    value = 14;
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    value = 15;
                    break;
                // Unrecognised platform status values are recorded as 15, the same code as
                // BATTERY_STATUS_UNKNOWN.
                default:
                    value = 15;
            }
            builder.setStatus(value);
        }
    }

    private String describeStatus() {
        if (batteryStatus == 11) {
            return "BATTERY_STATUS_CHARGING";
        } else if (batteryStatus == 12) {
            return "BATTERY_STATUS_DISCHARGING";
        } else if (batteryStatus == 13) {
            return "BATTERY_STATUS_FULL";
        } else if (batteryStatus == 14) {
            return "BATTERY_STATUS_NOT_CHARGING";
        } else if (batteryStatus == 15) {
            return "BATTERY_STATUS_UNKNOWN";
        }
        return "";
    }

    private static void readPlugged(Intent intent, BatteryInfoBuilder builder) {
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

        // 0 means the device is on battery or the extra is absent; in either case batteryPlugged
        // stays 0.
        if (plugged != 0) {
            int value;

            switch (plugged) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    value = 8;
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    value = 9;
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    value = 10;
                    break;
                // Any other nonzero plug type is recorded as 8, so toMap reports it as ac.
                default:
                    value = 8;
            }
            builder.setPlugged(value);
        }
    }

    private static void readHealth(Intent intent, BatteryInfoBuilder builder) {
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        // 0 is the fallback for a missing extra. A present value outside the listed constants,
        // including BATTERY_HEALTH_UNKNOWN, falls to the default and becomes 6.
        if (health != 0) {
            int value;
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    value = 3;
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    value = 2;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    value = 4;
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    value = 5;
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    value = 7;
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    value = 1;
                    break;
                default:
                    value = 6;
            }
            builder.setHealth(value);
        }
    }

    /**
     * Always writes level and temperature, boxed as Float and Integer. Health, plugged_method and
     * status are written only when the field holds one of the SDK codes, so an unset 0 leaves the
     * key out of the map.
     */
    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<String, Serializable>();

        map.put("level", this.batteryLevel);

        map.put("temperature", this.temperature);

        switch (this.batteryHealth) {

            case 1:
                map.put("health", "cold");
                break;
            case 2:
                map.put("health", "dead");
                break;
            case 3:
                map.put("health", "good");
                break;
            case 4:
                map.put("health", "overheat");
                break;
            case 5:
                map.put("health", "over_voltage");
                break;
            case 6:
                map.put("health", "unknown");
                break;
            case 7:
                map.put("health", "unspecified_failure");
                break;
        }

        switch (this.batteryPlugged) {
            case 8:
                map.put("plugged_method", "ac");
                break;
            case 9:
                map.put("plugged_method", "usb");
                break;
            case 10:
                map.put("plugged_method", "wireless");
                break;
        }

        switch (this.batteryStatus) {
            case 11:
                map.put("status", "charging");
                break;
            case 12:
                map.put("status", "discharging");
                break;
            case 13:
                map.put("status", "full");
                break;
            case 14:
                map.put("status", "not_charging");
                break;
            case 15:
                map.put("status", "unknown");
                break;
        }

        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || BatteryInfo.class != o.getClass()) {
            return false;
        }

        BatteryInfo that = (BatteryInfo) o;

        if (batteryHealth != that.batteryHealth) {
            return false;
        }
        if (batteryPlugged != that.batteryPlugged) {
            return false;
        }
        if (batteryStatus != that.batteryStatus) {
            return false;
        }
        // Float.compare treats two NaN levels as equal and 0.0 and -0.0 as different, matching the
        // raw bits used in hashCode.
        if (Float.compare(that.batteryLevel, batteryLevel) != 0) {
            return false;
        }
        return temperature == that.temperature;

    }

    @Override
    public int hashCode() {
        int result = batteryHealth;
        result = 31 * result + batteryPlugged;
        result = 31 * result + batteryStatus;
        // +0.0f hashes to 0; other levels hash by their raw bits, consistent with the
        // Float.compare check in equals.
        result = 31 * result + (batteryLevel != +0.0f ? Float.floatToIntBits(batteryLevel) : 0);
        result = 31 * result + temperature;
        return result;
    }

    @Override
    public String toString() {
        // Prints labels from the describe methods rather than raw codes; unset fields show as
        // empty text.
        return "BatteryInfo{" +
                "batteryHealth=" + describeHealth() +
                ", batteryPlugged=" + describePlugged() +
                ", batteryStatus=" + describeStatus() +
                ", level=" + batteryLevel +
                ", temperature=" + temperature +
                '}';
    }

    /**
     * Collects optional readings in boxed fields, so a value never set stays null and the
     * BatteryInfo constructor skips it. Setters return the builder for chaining, and build can be
     * called at any point.
     */
    public static class BatteryInfoBuilder {

        Integer batteryHealth;
        Integer batteryPlugged;
        Integer batteryStatus;
        Float batteryLevel;
        Integer temperature;

        public BatteryInfo build() {
            return new BatteryInfo(this);
        }

        public BatteryInfoBuilder setLevel(float level) {
            this.batteryLevel = level;
            return this;
        }

        public BatteryInfoBuilder setTemperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public BatteryInfoBuilder setHealth(int health) {
            this.batteryHealth = health;
            return this;
        }

        public BatteryInfoBuilder setPlugged(int plugged) {
            this.batteryPlugged = plugged;
            return this;
        }


        public BatteryInfoBuilder setStatus(int status) {
            this.batteryStatus = status;
            return this;
        }
    }
}

/*
 * Holds the stored boot location task as four final fields with plain getters and one fixed
 * storage name. The no-argument constructor fills placeholder values through the full constructor.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * The boot location task as it is stored (entity 6): location on, interval in seconds, GPS
 * settings, battery protection.
 */
public class SchedulePolicyEntity implements StoredTaskEntity {
    private final boolean locationEnabled;
    private final int interval;
    private final GpsConfiguration gps;
    private final boolean batteryProtectionEnabled;

    /**
     * Placeholders: location and battery protection off, interval -1 and a freshly built
     * GpsConfiguration rather than null.
     */
    public SchedulePolicyEntity() {
        this(false, -1, new GpsConfiguration(), false);
    }

    public SchedulePolicyEntity(boolean locationEnabled, int interval, GpsConfiguration gps, boolean batteryProtectionEnabled) {
        this.locationEnabled = locationEnabled;
        this.interval = interval;
        this.gps = gps;
        this.batteryProtectionEnabled = batteryProtectionEnabled;
    }

    public String getName() {
        // The name is constant, so every instance shares it whatever its field values.
        return "BOOT_TASK";
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public int getInterval() {
        return interval;
    }

    public GpsConfiguration getGps() {
        return gps;
    }

    public boolean isBatteryProtectionEnabled() {
        return batteryProtectionEnabled;
    }
}

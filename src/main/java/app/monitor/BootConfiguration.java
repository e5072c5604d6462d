/*
 * Holds the boot manager's settings, fixed at construction, and compares them by value through
 * matches(). Matchable's enabled state comes from the boot flag alone, while matches() checks all
 * four settings, so two configurations that differ only in battery protection are both enabled but
 * do not match.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * Settings of the boot manager ("boot_manager"): whether the boot location runs and its
 * interval, whether the battery protection limits the agent, and the location's GPS settings. All
 * fields take part in matches().
 */
public class BootConfiguration implements Matchable {
    private final boolean bootEnabled;
    private final int bootInterval;
    private final boolean batteryProtectionEnabled;
    private final GpsConfiguration gpsConfiguration;

    public BootConfiguration(boolean bootEnabled, int bootInterval, boolean batteryProtectionEnabled, GpsConfiguration gpsConfiguration) {
        this.bootEnabled = bootEnabled;
        this.bootInterval = bootInterval;
        this.batteryProtectionEnabled = batteryProtectionEnabled;
        this.gpsConfiguration = gpsConfiguration;
    }

    /**
     * Only the boot flag decides this: a configuration with battery protection on but boot off
     * still reports false.
     */
    @Override
    public boolean isEnabled() {
        return this.bootEnabled;
    }

    @Override
    public boolean matches(Matchable other) {
        // A null argument also lands here, since instanceof is false for null, so matches(null)
        // gives false.
        if (!(other instanceof BootConfiguration)) {
            return false;
        }
        BootConfiguration config = (BootConfiguration) other;
        // The GPS settings compare with equals(), and the null test on this side comes first, so a
        // null here needs no call. Two nulls match; a null on only one side does not.
        return this.bootEnabled == config.bootEnabled
                && this.bootInterval == config.bootInterval
                && this.batteryProtectionEnabled == config.batteryProtectionEnabled
                && (this.gpsConfiguration == null ? config.gpsConfiguration == null : this.gpsConfiguration.equals(config.gpsConfiguration));
    }

    public boolean isBootEnabled() {
        return this.bootEnabled;
    }

    public int getBootInterval() {
        return this.bootInterval;
    }

    public boolean isBatteryProtectionEnabled() {
        return this.batteryProtectionEnabled;
    }

    public GpsConfiguration getGpsConfiguration() {
        return this.gpsConfiguration;
    }
}

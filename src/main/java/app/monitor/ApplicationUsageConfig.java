/*
 * Holds the application provider's fixed settings, with a no-argument form that builds a disabled
 * configuration, and compares two configurations field by field so that a changed one can be told
 * apart from the one in use.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

import java.util.ArrayList;
import java.util.Objects;

import vallelix.MonitoredAppConfig;

/**
 * The application provider's configuration: its refresh periods, the applications it monitors
 * and their GPS collection.
 */
public class ApplicationUsageConfig implements KpiProviderConfig {
    private final boolean enabled;
    private final int refreshIdle;
    private final int refreshFull;
    private final ArrayList<MonitoredAppConfig> applications;
    private final GpsConfiguration gps;

    public ApplicationUsageConfig() {
        // The disabled default: both refresh periods are -1, no application is monitored, and the
        // GPS configuration is a fresh one.
        this(false, -1, -1, new ArrayList<>(), new GpsConfiguration());
    }

    public ApplicationUsageConfig(boolean enabled, int refreshIdle, int refreshFull, ArrayList<MonitoredAppConfig> applications, GpsConfiguration gps) {
        this.enabled = enabled;
        this.refreshIdle = refreshIdle;
        this.refreshFull = refreshFull;
        this.applications = applications;
        this.gps = gps;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public int getRefreshIdle() {
        return refreshIdle;
    }

    public int getRefreshFull() {
        return refreshFull;
    }

    public ArrayList<MonitoredAppConfig> getApplications() {
        return applications;
    }

    @Override
    public GpsConfiguration createCollector() {
        return gps;
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig other) {
        // Any other configuration type, or null, never matches.
        if (!(other instanceof ApplicationUsageConfig)) {
            return false;
        }
        ApplicationUsageConfig config = (ApplicationUsageConfig) other;
        // The application lists compare with ArrayList equality, so the same applications in a
        // different order do not match.
        return enabled == config.enabled && refreshIdle == config.refreshIdle && refreshFull == config.refreshFull
                && Objects.equals(applications, config.applications) && Objects.equals(gps, config.gps);
    }
}

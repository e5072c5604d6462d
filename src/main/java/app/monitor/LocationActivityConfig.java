package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * The activity-recognition provider's configuration: only whether it runs. The configuration
 * mapper enables it with the location-activity type the portal sends (FeatureConfigFactory named
 * it GpsActivityFeature).
 */
public class LocationActivityConfig implements KpiProviderConfig {
    private final boolean enabled;

    public LocationActivityConfig(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig other) {
        return other instanceof LocationActivityConfig && enabled == other.isEnabled();
    }
}

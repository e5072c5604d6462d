package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * The activity-recognition provider's configuration: only whether it runs. The configuration
 * mapper enables it with the location-activity type the portal sends (FeatureConfigBuilder named
 * it LocationActivityConfig, FeatureConfigFactory GpsActivityFeature).
 */
public class ActivityConfig implements Rule2 {
    private final boolean enabled;

    public ActivityConfig(boolean enabled) {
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
    public boolean isSameConfig(Rule2 other) {
        return other instanceof ActivityConfig && enabled == other.isEnabled();
    }
}

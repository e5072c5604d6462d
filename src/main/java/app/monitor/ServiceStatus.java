package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * The custom provider's configuration section ("22_CUSTOM-PROVIDER"): whether it runs (the
 * custom provider reads no other field); the feature builder makes it enabled, as
 * KpiCollector fills each KPI's custom part through the provider.
 */
public class ServiceStatus implements KpiProviderConfig {
    private final boolean enabled;

    public ServiceStatus(boolean enabled) {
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
        return other instanceof ServiceStatus && enabled == ((ServiceStatus) other).enabled;
    }
}

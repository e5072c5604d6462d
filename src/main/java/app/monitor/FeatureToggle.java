/*
 * Provider config made of a single enabled flag. Two configs count as the same only when the other
 * one is also a FeatureToggle with an equal flag. Each createCollector call returns a new
 * GpsConfiguration.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

public class FeatureToggle implements KpiProviderConfig {
    private final boolean enabled;

    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig other) {
        return other instanceof FeatureToggle
                && enabled == ((FeatureToggle) other).enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The no-argument form creates a disabled toggle.
     */
    public FeatureToggle() {
        this(false);
    }

    public FeatureToggle(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Provider configuration holding a single enabled flag, which is false by default. Two
 * configurations match only when both are SimpleToggle with equal flags, and each createCollector
 * call returns a new GpsConfiguration.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

public class SimpleToggle implements KpiProviderConfig {

    private final boolean enabled;

    public SimpleToggle() {
        this(false);
    }

    public SimpleToggle(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig other) {
        return (other instanceof SimpleToggle)
                && this.enabled == ((SimpleToggle)other).enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

}

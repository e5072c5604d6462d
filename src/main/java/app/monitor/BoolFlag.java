/*
 * Immutable on/off configuration item whose only state is the enabled flag set in the constructor,
 * which isEnabled reports and isSameConfig compares.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * Class used for Simple toggle configuration item.
 */
public class BoolFlag implements KpiProviderConfig {
    private final boolean enabled;

    public BoolFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig matchable) {
        // Null or any non-BoolFlag is never the same config, even a BoolOption holding the same
        // flag.
        if (!(matchable instanceof BoolFlag)) {
            return false;
        }
        return enabled == ((BoolFlag) matchable).enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}

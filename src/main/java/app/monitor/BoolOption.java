/*
 * Immutable on/off configuration item whose no-argument constructor yields a disabled option;
 * isSameConfig depends only on the exact class and the enabled flag.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * Class used for Simple toggle configuration item.
 */
public class BoolOption implements KpiProviderConfig {
    private final boolean enabled;

    public BoolOption() {
        // Delegates to the boolean constructor, so a default BoolOption is disabled.
        this(false);
    }

    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig matchable) {
        if (!(matchable instanceof BoolOption)) {
            return false;
        }
        return enabled == ((BoolOption) matchable).enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public BoolOption(boolean enabled) {
        this.enabled = enabled;
    }
}

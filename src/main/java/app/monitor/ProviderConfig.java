/*
 * Holds an immutable provider configuration with an enabled flag, a forced flag and max and min
 * values. It hands out a fresh default GpsConfiguration on each call. isSameConfig compares the
 * enabled flag and both bounds.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

public class ProviderConfig implements KpiProviderConfig {
    private final boolean enabled;
    private final boolean forced;
    private final int maxValue;
    private final int minValue;

    public ProviderConfig() {
        // The default is disabled and not forced, with both bounds set to -1.
        this(false, false, -1, -1);
    }


    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    public ProviderConfig(boolean enabled, boolean forced, int maxValue, int minValue) {
        this.enabled = enabled;
        this.forced = forced;
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig config) {
        boolean result = false;
        // forced is not compared. A config of another KpiProviderConfig type never counts as the same, even
        // when the enabled flags match.
        if (enabled == config.isEnabled()) {
            if (config instanceof ProviderConfig) {
                ProviderConfig mobConfig = (ProviderConfig) config;
                // For example, (true, false, 10, 2) and (true, true, 10, 2) count as the same,
                // because forced is ignored.
                result = this.minValue == mobConfig.getMinValue() && this.maxValue == mobConfig.getMaxValue();
            }
        }
        return result;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public boolean isForced() {
        return forced;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}

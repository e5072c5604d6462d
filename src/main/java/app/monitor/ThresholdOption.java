/*
 * Immutable configuration item pairing an enabled flag with an integer threshold; two items match
 * only when both values are equal.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * Class used for threshold configuration item.
 */
public class ThresholdOption implements KpiProviderConfig {

    private final boolean enabled;
    private final int threshold;

    public ThresholdOption() {
        // Defaults to disabled with a threshold of 0.
        this(false, 0);
    }

    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig matchable) {
        // Null or any other KpiProviderConfig type never matches.
        if (!(matchable instanceof ThresholdOption)) {
            return false;
        }

        ThresholdOption temp = (ThresholdOption) matchable;
        // Threshold counts even when disabled, so (false, 5) and (false, 0) differ.
        return enabled == temp.enabled
            && threshold == temp.threshold;
    }

    public int getThreshold() {
        return threshold;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public ThresholdOption(boolean enabled, int threshold) {
        this.enabled = enabled;
        this.threshold = threshold;
    }
}

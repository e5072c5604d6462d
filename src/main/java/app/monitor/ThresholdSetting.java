/*
 * KPI provider settings holding an enabled flag and a nullable threshold. createCollector returns
 * a new GpsConfiguration on every call, whatever those values are.
 */
package app.monitor;

import java.util.Objects;

import gps.configuration.GpsConfiguration;

public class ThresholdSetting implements KpiProviderConfig {
    private final boolean enabled;
    private final Integer threshold;

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public Integer getThreshold() {
        return this.threshold;
    }

    public ThresholdSetting() {
        this(false, null);
    }

    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig other) {
        // Other types, and null, fail the instanceof test and count as different.
        if (other instanceof ThresholdSetting) {
            ThresholdSetting thresholdSetting = (ThresholdSetting) other;
            // Objects.equals treats two null thresholds as a match, but null against 5 is not a
            // match.
            if (this.enabled == thresholdSetting.enabled && Objects.equals(this.threshold, thresholdSetting.threshold)) {
                return true;
            }
        }
        return false;
    }

    public ThresholdSetting(boolean enabled, Integer threshold) {
        this.enabled = enabled;
        this.threshold = threshold;
    }
}

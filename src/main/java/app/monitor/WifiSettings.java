package app.monitor;

import java.util.Objects;
import java.util.Set;

import gps.configuration.GpsConfiguration;

/**
 * The Wi-Fi part's configuration section, as KpiProviderService hands it to its Wi-Fi filler: the
 * RSSI and SINR thresholds and the channels. No feature builder makes one, so the provider manager
 * finds none and the filler runs without them.
 */
public class WifiSettings implements KpiProviderConfig {
    private final boolean enabled;
    private final Integer rssiThreshold;
    private final Integer sinrThreshold;
    private final Set<Integer> channels;

    public WifiSettings(boolean enabled, Integer rssiThreshold, Integer sinrThreshold, Set<Integer> channels) {
        this.enabled = enabled;
        this.rssiThreshold = rssiThreshold;
        this.sinrThreshold = sinrThreshold;
        this.channels = channels;
    }

    public Integer getRssiThreshold() {
        return rssiThreshold;
    }

    public Integer getSinrThreshold() {
        return sinrThreshold;
    }

    public Set<Integer> getChannels() {
        return channels;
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
        if (!(other instanceof WifiSettings)) {
            return false;
        }
        WifiSettings settings = (WifiSettings) other;
        return enabled == settings.enabled && Objects.equals(rssiThreshold, settings.rssiThreshold)
                && Objects.equals(sinrThreshold, settings.sinrThreshold) && Objects.equals(channels, settings.channels);
    }
}

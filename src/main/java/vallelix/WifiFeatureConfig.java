/*
 * Holds one fixed set of feature settings for a KPI provider and tells whether another set
 * differs. The constructor sets the seven fields once. isSameConfig compares every one of them, so
 * two configs count as the same only when all of them match. createCollector hands back a new
 * collector configuration on each call.
 */
package vallelix;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.monitor.KpiProviderConfig;
import gps.configuration.GpsConfiguration;

/**
 * The Wi-Fi capabilities feature: whether it runs, whether the internet service provider is
 * looked up, the settings' flag and roaming mode, and the device's capabilities the portal gives
 * (spatial streams, maximum bandwidth, RSSI degradation values). FeatureConfigFactory named it
 * WifiCapabilitiesFeature.
 */
public class WifiFeatureConfig implements KpiProviderConfig {
    private final boolean enabled;
    private final boolean internetServiceProvider;
    private final boolean settingsFlag;
    private final RoamingMode roamingMode;
    private final Integer spatialStreams;
    private final Integer maximumBandwidth;
    private final List<Integer> rssiDegradation;

    public WifiFeatureConfig() {
        // The default turns everything off: every flag false, roaming OFF, no stream or bandwidth
        // value, and an empty degradation list rather than null.
        this(false, false, false, RoamingMode.OFF, null, null, new ArrayList<>());
    }

    public WifiFeatureConfig(boolean enabled, boolean internetServiceProvider, boolean settingsFlag, RoamingMode roamingMode, Integer spatialStreams, Integer maximumBandwidth, List<Integer> rssiDegradation) {
        this.enabled = enabled;
        this.internetServiceProvider = internetServiceProvider;
        this.settingsFlag = settingsFlag;
        this.roamingMode = roamingMode;
        this.spatialStreams = spatialStreams;
        this.maximumBandwidth = maximumBandwidth;
        this.rssiDegradation = rssiDegradation;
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
        // A config of any other type counts as different, and so does null, because instanceof is
        // false for null.
        if (!(other instanceof WifiFeatureConfig)) {
            return false;
        }
        WifiFeatureConfig config = (WifiFeatureConfig) other;
        // Objects.equals lets the nullable values match when both are null, but null against 5
        // does not match. The lists compare element by element in order, so [3, 5] and [5, 3]
        // differ.
        return enabled == config.enabled && internetServiceProvider == config.internetServiceProvider
                && settingsFlag == config.settingsFlag && roamingMode == config.roamingMode
                && Objects.equals(spatialStreams, config.spatialStreams) && Objects.equals(maximumBandwidth, config.maximumBandwidth)
                && Objects.equals(rssiDegradation, config.rssiDegradation);
    }
}

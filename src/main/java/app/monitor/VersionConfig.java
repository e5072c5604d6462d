/*
 * Five settings are set once in the constructor and never change. Three of them have getters.
 * isSameConfig is true only when the other object is a VersionConfig whose five fields all match.
 * createCollector ignores these settings and returns a new default GpsConfiguration.
 */
package app.monitor;

import gps.configuration.GpsConfiguration;
import identity2.DeviceIdType;

/**
 * The device provider's configuration: the configuration's version and DQA type it writes into
 * the device KPI, and the device identifier the agent sends (FeatureConfigFactory named it
 * VersionFeature).
 */
public class VersionConfig implements KpiProviderConfig {
    private final boolean enabled;
    private final long configVersion;
    private final String dqaType;
    private final DeviceIdType deviceIdType;
    /**
     * This field has no getter and is used only in isSameConfig.
     */
    private final boolean advertisingAllowed;

    public VersionConfig(boolean enabled, long configVersion, String dqaType, DeviceIdType deviceIdType, boolean advertisingAllowed) {
        this.enabled = enabled;
        this.configVersion = configVersion;
        this.dqaType = dqaType;
        this.deviceIdType = deviceIdType;
        this.advertisingAllowed = advertisingAllowed;
    }

    public long getConfigVersion() {
        return configVersion;
    }

    public String getDqaType() {
        return dqaType;
    }

    public DeviceIdType getDeviceIdType() {
        return deviceIdType;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public GpsConfiguration createCollector() {
        // A new default GpsConfiguration is made on each call, with nothing taken from this
        // config.
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig other) {
        // Any other KpiProviderConfig type, and null, fail this instanceof test and never count as
        // the same config.
        if (!(other instanceof VersionConfig)) {
            return false;
        }
        VersionConfig config = (VersionConfig) other;
        // dqaType is compared with Objects.equals, so two null types match; deviceIdType is
        // compared by identity.
        return enabled == config.enabled && configVersion == config.configVersion
                && java.util.Objects.equals(dqaType, config.dqaType) && deviceIdType == config.deviceIdType
                && advertisingAllowed == config.advertisingAllowed;
    }
}

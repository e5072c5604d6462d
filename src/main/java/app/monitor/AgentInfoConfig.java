package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.net.URL;

import identity2.DeviceIdType;
import monitoring.MonitoringMode;

/**
 * Settings of the agent information manager ("agent_info_manager"), in the order the mappers give
 * them: the battery protection (on, threshold), the configuration's version and campaign, the
 * licence (active, state when idle), the dqa folder, last version and URL, whether GPS is on, the
 * roaming mode, the application's id type and the features the configuration turns on. All fields
 * but the features, which follow from the configuration whose version is compared, take part in
 * matches().
 */
public class AgentInfoConfig implements Matchable {
    private final boolean enabled;
    private final int threshold;
    private final long version;
    private final int campaignId;
    private final boolean licenseActive;
    private final MonitoringMode licenseStateIdle;
    private final String folder;
    private final int dqaLastVersion;
    private final URL dqaUrl;
    private final boolean gpsEnabled;
    private final RoamingMode roamingMode;
    private final DeviceIdType multiApp;
    private final ConfigFeatureFlags features;

    public AgentInfoConfig(boolean enabled, int threshold, long version, int campaignId, boolean licenseActive, MonitoringMode licenseStateIdle, String folder, int dqaLastVersion, URL dqaUrl, boolean gpsEnabled, RoamingMode roamingMode, DeviceIdType multiApp, ConfigFeatureFlags features) {
        this.enabled = enabled;
        this.threshold = threshold;
        this.version = version;
        this.campaignId = campaignId;
        this.licenseActive = licenseActive;
        this.licenseStateIdle = licenseStateIdle;
        this.folder = folder;
        this.dqaLastVersion = dqaLastVersion;
        this.dqaUrl = dqaUrl;
        this.gpsEnabled = gpsEnabled;
        this.roamingMode = roamingMode;
        this.multiApp = multiApp;
        this.features = features;
    }

    public boolean isLicenseActive() {
        return this.licenseActive;
    }

    public MonitoringMode getLicenseStateIdle() {
        return this.licenseStateIdle;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean matches(Matchable other) {
        if (!(other instanceof AgentInfoConfig)) {
            return false;
        }
        AgentInfoConfig config = (AgentInfoConfig) other;
        return this.enabled == config.enabled
                && this.threshold == config.threshold
                && this.version == config.version
                && this.campaignId == config.campaignId
                && this.licenseActive == config.licenseActive
                && this.licenseStateIdle == config.licenseStateIdle
                && (this.folder == null ? config.folder == null : this.folder.equals(config.folder))
                && this.dqaLastVersion == config.dqaLastVersion
                && (this.dqaUrl == null ? config.dqaUrl == null : config.dqaUrl != null && this.dqaUrl.toString().equals(config.dqaUrl.toString()))
                && this.gpsEnabled == config.gpsEnabled
                && this.roamingMode == config.roamingMode
                && this.multiApp == config.multiApp;
    }
}

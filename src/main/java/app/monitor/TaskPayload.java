/*
 * Immutable value of the boot configuration fetch's stored settings. The fifteen-argument
 * constructor sets each field once and the getters only read them back. The no-argument
 * constructor yields a disabled placeholder whose numbers are -1 and whose references are null.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.net.URL;
import java.util.List;

import measurement.NodeRole;

/**
 * The configuration fetch at boot as it is stored (entity 3): the configuration manager's
 * settings, as CollectionStepConfig holds them.
 */
public class TaskPayload implements StoredTaskEntity {
    private final boolean enabled;
    private final int interval;
    private final String folder;
    private final URL portalUrl;
    /**
     * Raw list kept by reference as passed and returned as is by its getter, so a change a caller
     * makes to that list shows through this object despite the final field.
     */
    private final List transitions;
    /**
     * The only long among the numbers; the placeholder's -1 widens to -1L.
     */
    private final long version;
    private final int scenarioId;
    private final int logLevel;
    private final boolean licenseActive;
    private final boolean forceHttp;
    private final boolean wifiOnly;
    private final int groupId;
    private final NodeRole clusterStatus;
    private final int defaultConfigurationVersion;
    private final RoamingMode roamingMode;

    public TaskPayload() {
        // Placeholder: disabled, interval, version, scenario, log level, group and default
        // configuration version -1, flags false, folder, URL and transitions null, roaming OFF.
        // The cluster status is whichever NodeRole constant is declared first, so reordering that
        // enum changes this default.
        this(false, -1, null, null, null, -1, -1, -1, false, false, false, -1, NodeRole.values()[0], -1, RoamingMode.OFF);
    }

    public TaskPayload(boolean enabled, int interval, String folder, URL portalUrl, List transitions, long version,
                       int scenarioId, int logLevel, boolean licenseActive, boolean forceHttp, boolean wifiOnly,
                       int groupId, NodeRole clusterStatus, int defaultConfigurationVersion, RoamingMode roamingMode) {
        this.enabled = enabled;
        this.interval = interval;
        this.folder = folder;
        this.portalUrl = portalUrl;
        this.transitions = transitions;
        this.version = version;
        this.scenarioId = scenarioId;
        this.logLevel = logLevel;
        this.licenseActive = licenseActive;
        this.forceHttp = forceHttp;
        this.wifiOnly = wifiOnly;
        this.groupId = groupId;
        this.clusterStatus = clusterStatus;
        this.defaultConfigurationVersion = defaultConfigurationVersion;
        this.roamingMode = roamingMode;
    }

    /**
     * Fixed, whatever the fields hold, so every instance reports the same name.
     */
    public String getName() {
        return "CONFIGURATION_FETCH_TASK";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getInterval() {
        return interval;
    }

    public String getFolder() {
        return folder;
    }

    public URL getPortalUrl() {
        return portalUrl;
    }

    public List getTransitions() {
        return transitions;
    }

    public long getVersion() {
        return version;
    }

    public int getScenarioId() {
        return scenarioId;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public boolean isLicenseActive() {
        return licenseActive;
    }

    public boolean isForceHttp() {
        return forceHttp;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    /**
     * A plain int, unlike the spooler entity's nullable Integer, so no group can only be told by a
     * value such as the placeholder's -1.
     */
    public int getGroupId() {
        return groupId;
    }

    public NodeRole getClusterStatus() {
        return clusterStatus;
    }

    public int getDefaultConfigurationVersion() {
        return defaultConfigurationVersion;
    }

    public RoamingMode getRoamingMode() {
        return roamingMode;
    }
}

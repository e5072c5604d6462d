package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.net.URL;
import java.util.List;

import measurement.NodeRole;

/**
 * The scheduled configuration update as it is stored (entity 9): the same settings as the
 * configuration fetch at boot, under its own task name.
 */
public class TransitionTask extends TaskPayload {
    public TransitionTask() {
        super();
    }

    public TransitionTask(boolean enabled, int interval, String folder, URL portalUrl, List transitions, long version,
                          int scenarioId, int logLevel, boolean licenseActive, boolean forceHttp, boolean wifiOnly,
                          int groupId, NodeRole clusterStatus, int defaultConfigurationVersion, RoamingMode roamingMode) {
        super(enabled, interval, folder, portalUrl, transitions, version, scenarioId, logLevel, licenseActive, forceHttp,
                wifiOnly, groupId, clusterStatus, defaultConfigurationVersion, roamingMode);
    }

    @Override
    public String getName() {
        return "CONFIGURATION_UPDATE_TASK";
    }
}

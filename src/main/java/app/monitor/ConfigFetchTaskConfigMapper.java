/*
 * Converts between TaskPayload and ConfigFetchTaskConfig by passing getter results straight into
 * the other type's constructor, with no checks or defaults.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ConfigFetchTaskConfigMapper {

    /**
     * Copies every field positionally and attaches criteria, so argument order must track the
     * ConfigFetchTaskConfig constructor.
     */
    public ConfigFetchTaskConfig toScheduledTask(TaskPayload configuration, ScheduleCriteria criteria){
        // Passes fifteen payload values followed by criteria as a sixteenth argument; swapping two
        // getters of the same type would still compile but fill the wrong fields.
        return new ConfigFetchTaskConfig(configuration.isEnabled(), configuration.getInterval(), configuration.getFolder(), configuration.getPortalUrl(),
                configuration.getTransitions(), configuration.getVersion(), configuration.getScenarioId(), configuration.getLogLevel(),
                configuration.isLicenseActive(), configuration.isForceHttp(), configuration.isWifiOnly(), configuration.getGroupId(),
                configuration.getClusterStatus(), configuration.getRoamingMode(), configuration.getDefaultConfigurationVersion(), criteria);
    }

    /**
     * The reverse mapping drops the criteria, so a round trip through ConfigFetchTaskConfig loses them.
     */
    public TaskPayload toTaskConfig(ConfigFetchTaskConfig scheduledTaskConfig) {
        // Fifteen getters feed the TaskPayload constructor by position; only isEnabled, isWifiOnly
        // and getRoamingMode share names on both sides, and the rest are matched by position
        // alone.
        return new TaskPayload(scheduledTaskConfig.isEnabled(), scheduledTaskConfig.getTaskId(), scheduledTaskConfig.getLabel(),
                scheduledTaskConfig.getUrl(), scheduledTaskConfig.getEntries(), scheduledTaskConfig.getTimestamp(),
                scheduledTaskConfig.getSampleCount(), scheduledTaskConfig.getTimeout(), scheduledTaskConfig.isMobileAllowed(),
                scheduledTaskConfig.isWifiOnly(), scheduledTaskConfig.isCompressed(), scheduledTaskConfig.getPriority(),
                scheduledTaskConfig.getMode(), scheduledTaskConfig.getMaxRetries(), scheduledTaskConfig.getRoamingMode());
    }
}

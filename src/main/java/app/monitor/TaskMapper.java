/*
 * Converts in both directions between transition tasks and default scan configurations. Each
 * method copies getter values positionally into the target constructor, and only the forward
 * direction attaches schedule criteria.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class TaskMapper
{
    /**
     * Arguments are positional, so their order must match the DefaultScanConfig constructor's
     * parameters, and the criteria go last.
     */
    public DefaultScanConfig toScheduledTask(final TransitionTask task, final ScheduleCriteria criteria) {
        return new DefaultScanConfig(task.isEnabled(),
                task.getInterval(),
                task.getFolder(),
                task.getPortalUrl(),
                task.getTransitions(),
                task.getVersion(),
                task.getScenarioId(),
                task.getLogLevel(),
                task.isLicenseActive(),
                task.isForceHttp(),
                task.isWifiOnly(),
                task.getGroupId(),
                task.getClusterStatus(),
                task.getRoamingMode(),
                task.getDefaultConfigurationVersion(),
                criteria);
    }

    /**
     * The criteria attached by the forward conversion are not carried over. The getters read here
     * differ from those written forward, so round trips are not shown to preserve values.
     */
    public TransitionTask toRecord(final DefaultScanConfig task) {
        return new TransitionTask(task.isEnabled(),
                task.getTaskId(),
                task.getLabel(),
                task.getUrl(),
                task.getEntries(),
                task.getTimestamp(),
                task.getSampleCount(),
                task.getTimeout(),
                task.isMobileAllowed(),
                task.isWifiOnly(),
                task.isCompressed(),
                task.getPriority(),
                task.getMode(),
                task.getMaxRetries(),
                task.getRoamingMode());
    }
}

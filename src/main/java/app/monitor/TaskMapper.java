package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class TaskMapper
{
    /**
     * Copies fields one-to-one, so argument order must match each constructor. toRecord drops the
     * ScheduleCriteria, so a round trip needs the criteria supplied again.
     */
    public DefaultScanConfig toScheduledTask(final TransitionTask task, final ScheduleCriteria criteria) {
        return new DefaultScanConfig(task.getId(),
                task.getName(),
                task.getUrl(),
                task.getTimeout(),
                task.getInterval(),
                task.getLimit(),
                task.getNetworkMode(),
                task.getRoamingPolicy(),
                task.getBackoff(),
                task.getBackgroundPolicy(),
                task.getRoamingMode(),
                task.getTargets(),
                task.getVersion(),
                task.getPriority(),
                task.getRetryCount(),
                criteria);
    }

    public TransitionTask toRecord(final DefaultScanConfig task) {
        return new TransitionTask(task.getId(),
                task.getName(),
                task.getUrl(),
                task.getTimeout(),
                task.getInterval(),
                task.getLimit(),
                task.getNetworkMode(),
                task.getRoamingPolicy(),
                task.getBackoff(),
                task.getBackgroundPolicy(),
                task.getRoamingMode(),
                task.getTargets(),
                task.getVersion(),
                task.getPriority(),
                task.getRetryCount());
    }
}

/*
 * Copies a radio technology monitoring task into its stored entity and back. map stores no
 * schedule criteria, so toTask takes them from its caller.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The radio technology monitoring task (entity 12) between its schedulable form and the stored one.
 */
public class RatAlarmTaskConfigMapper {
    /**
     * Arguments are positional, so their order must match the entity constructor's parameter
     * order.
     */
    public TimeBasedMonitoringTask map(RatAlarmTaskConfig task) {
        return new TimeBasedMonitoringTask(task.isEnabled(), task.getThreadCount(), task.getSettings(), task.getCount(),
                task.getRetryCount(), task.getPriority(), task.getParams());
    }

    public RatAlarmTaskConfig toTask(TimeBasedMonitoringTask entity, ScheduleCriteria criteria) {
        return new RatAlarmTaskConfig(entity.isEnabled(), entity.getTaskId(), entity.getParams(), entity.getLimit(),
                entity.getRequestType(), entity.getAttempts(), entity.getMode(), criteria);
    }
}

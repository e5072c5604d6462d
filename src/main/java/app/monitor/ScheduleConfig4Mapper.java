package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The KPI spooler's upload task (entity 1) between its schedulable form and the stored one.
 */
public class ScheduleConfig4Mapper {
    public TaskEntity map(ScheduleConfig4 task) {
        return new TaskEntity(task.isEnabled(), task.getRetryCount(), task.getIntervalSeconds(), task.getMaxSamples(),
                task.getTimeoutSeconds(), task.isWifiOnly(), task.getBatchSize(), task.getPriority(), task.getRoamingMode(), task.getLimit());
    }

    public ScheduleConfig4 toScheduledTask(TaskEntity entity, ScheduleCriteria criteria) {
        return new ScheduleConfig4(entity.isEnabled(), entity.getInterval(), entity.getExpiration(), entity.getAbsoluteMaxSize(),
                entity.getRelativeMaxSize(), entity.isWifiModeEnabled(), entity.getWifiModeSizeLimit(), entity.getWifiModeTimeLimit(),
                entity.getRoamingMode(), entity.getGroupId(), criteria);
    }
}

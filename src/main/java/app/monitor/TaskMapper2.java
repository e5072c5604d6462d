package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The radio technology monitoring task (entity 12) between its schedulable form and the stored one.
 */
public class TaskMapper2 {
    public TimeBasedMonitoringTask map(ScheduleConfig3 task) {
        return new TimeBasedMonitoringTask(task.isEnabled(), task.getThreadCount(), task.getSettings(), task.getCount(),
                task.getRetryCount(), task.getPriority(), task.getParams());
    }

    public ScheduleConfig3 toTask(TimeBasedMonitoringTask entity, ScheduleCriteria criteria) {
        return new ScheduleConfig3(entity.isEnabled(), entity.getTaskId(), entity.getParams(), entity.getLimit(),
                entity.getRequestType(), entity.getAttempts(), entity.getMode(), criteria);
    }
}

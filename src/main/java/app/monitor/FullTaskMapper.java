package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The battery monitoring task (entity 11) between its schedulable form and the stored one.
 */
public class FullTaskMapper {
    public FullTaskEntity map(BatteryAlarmTaskConfig task) {
        return new FullTaskEntity(task.isEnabled(), task.getPriority(), task.getResultInfo(), task.getRetryCount(), task.getMapData());
    }

    public BatteryAlarmTaskConfig toScheduledTask(FullTaskEntity entity, ScheduleCriteria criteria) {
        return new BatteryAlarmTaskConfig(entity.isEnabled(), entity.getAlarmType(), entity.getEvents(), entity.getInterval(),
                entity.getGpsConfiguration(), criteria);
    }
}

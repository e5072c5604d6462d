/*
 * Converts the spooler's upload task between SpoolerTaskConfig and the stored TaskEntity, copying
 * the same ten settings in the same order both ways.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The KPI spooler's upload task (entity 1) between its schedulable form and the stored one.
 */
public class SpoolerTaskConfigMapper {
    /**
     * The schedule criteria are not copied, so the entity keeps only the settings.
     */
    public TaskEntity map(SpoolerTaskConfig task) {
        return new TaskEntity(task.isEnabled(), task.getInterval(), task.getExpiration(), task.getAbsoluteMaxSize(),
                task.getRelativeMaxSize(), task.isWifiModeEnabled(), task.getWifiModeSizeLimit(), task.getWifiModeTimeLimit(), task.getRoamingMode(), task.getGroupId());
    }

    /**
     * The caller supplies the criteria because the entity holds none; a setting added to one side
     * must be added to both mappings.
     */
    public SpoolerTaskConfig toScheduledTask(TaskEntity entity, ScheduleCriteria criteria) {
        return new SpoolerTaskConfig(entity.isEnabled(), entity.getInterval(), entity.getExpiration(), entity.getAbsoluteMaxSize(),
                entity.getRelativeMaxSize(), entity.isWifiModeEnabled(), entity.getWifiModeSizeLimit(), entity.getWifiModeTimeLimit(),
                entity.getRoamingMode(), entity.getGroupId(), criteria);
    }
}

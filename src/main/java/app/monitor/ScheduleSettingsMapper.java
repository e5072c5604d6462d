package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The reverse geocoding task (entity 4) between its schedulable form and the stored one.
 */
public class ScheduleSettingsMapper {
    public ReverseGeocodingConfig map(ScheduleSettings task) {
        return new ReverseGeocodingConfig(task.isEnabled(), task.getStartTimestamp(), task.getPriority(), task.isDozeAllowed(), task.getRoamingMode());
    }

    public ScheduleSettings toScheduledTask(ReverseGeocodingConfig entity, ScheduleCriteria criteria) {
        return new ScheduleSettings(criteria, entity.isEnabled(), entity.getTimeoutMillis(), entity.getMaxResults(), entity.isOffline(), entity.getRoamingMode());
    }
}

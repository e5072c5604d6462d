package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The data sessions' time-based monitoring as its daily task (alarm type 2): at the start of the
 * next day, exactly, even in doze.
 */
public class ScheduleRule extends EventRecordConverter {
    public ScheduledTask buildSchedule(MeasurementTask config) {
        if (config.getInterval() > 0) {
            ScheduleCriteria criteria = new ScheduleCriteria();
            criteria.setStartTimestamp(TimeUtils.startOfDay(System.currentTimeMillis()) + 86400000L);
            criteria.setIsExactTimeRequired(true);
            criteria.setDozeAuthorized(true);
            criteria.setRequiredNetworkType(0);
            return new ScheduledTask(config.isEnabled(), 2, config.getParams(), config.getInterval(), config.getSource(),
                    config.getSampleCount(), config.getMode(), criteria);
        }
        return new ScheduledTask();
    }
}

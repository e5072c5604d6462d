package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class DailyTaskFactory extends ReportBase
{
    public BatteryAlarmTaskConfig create(ServiceGroupMap batchMetrics)
    {
        // An empty group yields a default BatteryAlarmTaskConfig with no criteria set.
        if (batchMetrics.getInterval() > 0) {
            // Schedule the task one day after the start of the current day
            ScheduleCriteria criteria = new ScheduleCriteria();
            // 86400000 ms is 24 hours, so the first run lands exactly at the start of tomorrow.
            criteria.setStartTimestamp(TimeUtils.startOfDay(System.currentTimeMillis()) + 86400000L);
            criteria.setIsExactTimeRequired(true);
            criteria.setDozeAuthorized(true);
            criteria.setRequiredNetworkType(0);
            return new BatteryAlarmTaskConfig(
                batchMetrics.isEnabled(),
                2,
                batchMetrics.getEntries(),
                batchMetrics.getInterval(),
                batchMetrics.getState(),
                criteria
            );
        }
        return new BatteryAlarmTaskConfig();
    }
}

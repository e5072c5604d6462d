package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The battery's time-based monitoring ("tbm_manager_battery") as its interval task (alarm type
 * 1): run again after the interval, on any network.
 */
public class ServiceGroupFactory extends ReportBase {
    public BatteryAlarmTaskConfig createTask(ServiceGroupMap config) {
        if (config.getInterval() > 0) {
            ScheduleCriteria criteria = new ScheduleCriteria();
            criteria.setMinimumLatency(config.getInterval() * 1000);
            criteria.setIsExactTimeRequired(false);
            criteria.setRequiredNetworkType(0);
            return new BatteryAlarmTaskConfig(config.isEnabled(), 1, config.getEntries(), config.getInterval(), config.getState(), criteria);
        }
        return new BatteryAlarmTaskConfig();
    }
}

package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The data sessions' time-based monitoring ("tbm_manager_dat") as its interval task (alarm type
 * 1): run again after the interval, on any network.
 */
public class MeasurementTaskFactory extends EventRecordConverter {
    public ScheduledTask createTask(MeasurementTask config) {
        if (config.getInterval() > 0) {
            ScheduleCriteria criteria = new ScheduleCriteria();
            criteria.setMinimumLatency(config.getInterval() * 1000);
            criteria.setIsExactTimeRequired(false);
            criteria.setRequiredNetworkType(0);
            return new ScheduledTask(config.isEnabled(), 1, config.getParams(), config.getInterval(), config.getSource(),
                    config.getSampleCount(), config.getMode(), criteria);
        }
        return new ScheduledTask();
    }
}

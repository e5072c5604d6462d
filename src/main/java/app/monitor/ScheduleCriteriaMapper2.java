package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduleCriteriaMapper2 {

    /**
     * Copies every field positionally and attaches criteria, so argument order must track the
     * TaskConfig2 constructor.
     */
    public TaskConfig2 toScheduledTask(ScheduledTask configuration, ScheduleCriteria criteria){
        return new TaskConfig2(configuration.getId(), configuration.getTag(), configuration.getNetworkType(), configuration.requiresCharging(),
                configuration.requiresIdle(), configuration.requiresBatteryNotLow(),
                configuration.requiresStorageNotLow(), configuration.getMinimumLatency(), configuration.getOverrideDeadline(),
                configuration.getInterval(), configuration.getFlex(), configuration.getBackoffDelay(),
                configuration.getBackoffPolicy(), configuration.isPersisted(), configuration.getExtras(), criteria);
    }

    /**
     * The reverse mapping drops the criteria, so a round trip through TaskConfig2 loses them.
     */
    public ScheduledTask toTaskConfig(TaskConfig2 scheduledTaskConfig) {
        return new ScheduledTask(scheduledTaskConfig.getId(), scheduledTaskConfig.getTag(), scheduledTaskConfig.getNetworkType(),
                scheduledTaskConfig.requiresCharging(), scheduledTaskConfig.requiresIdle(),
                scheduledTaskConfig.requiresBatteryNotLow(), scheduledTaskConfig.requiresStorageNotLow(),
                scheduledTaskConfig.getMinimumLatency(), scheduledTaskConfig.getOverrideDeadline(),
                scheduledTaskConfig.getInterval(), scheduledTaskConfig.getFlex(),
                scheduledTaskConfig.getBackoffDelay(), scheduledTaskConfig.getBackoffPolicy(),
                scheduledTaskConfig.isPersisted(), scheduledTaskConfig.getExtras());
    }
}

package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class StepEntityMapper {
    public StepEntityMapper() {
    }

    /**
     * Copies fields positionally, so argument order must match the ScheduledTask constructor.
     */
    public ScheduledTask toEntity(TaskSchedule step, ScheduleCriteria scheduleCriteria) {
        return new ScheduledTask(
                step.isActive(),
                step.getLimit(),
                step.getStrategy(),
                step.getCounter(),
                step.getAttempts(),
                step.getPolicy(),
                step.getParams(),
                scheduleCriteria
        );
    }

    /**
     * The schedule criteria are not carried back, so a round trip through toEntity and toModel
     * loses them.
     */
    public TaskSchedule toModel(ScheduledTask config) {
        return new TaskSchedule(
                config.isActive(),
                config.getLimit(),
                config.getStrategy(),
                config.getCounter(),
                config.getAttempts(),
                config.getPolicy(),
                config.getParams()
        );
    }
}

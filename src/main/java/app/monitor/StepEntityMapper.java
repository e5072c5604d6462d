/*
 * Converts between StepEntity and ScheduledTask by passing getter results positionally to the
 * other type's constructor. toEntity also attaches the given schedule criteria, while toModel
 * builds the entity from seven task getters.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class StepEntityMapper {
    public StepEntityMapper() {
    }

    public ScheduledTask toEntity(StepEntity step, ScheduleCriteria scheduleCriteria) {
        // Values are matched by position only, so the argument order must follow the constructor's
        // parameter order.
        return new ScheduledTask(
                step.isEnabled(),
                step.getAlarmType(),
                step.getEventsConfiguration(),
                step.getInterval(),
                step.getGps(),
                step.getCampaignId(),
                step.getCollectMode(),
                scheduleCriteria
        );
    }

    public StepEntity toModel(ScheduledTask config) {
        return new StepEntity(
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

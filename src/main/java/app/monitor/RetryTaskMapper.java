package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The comlink message task (entity 8) between its schedulable form and the stored one.
 */
public class RetryTaskMapper {
    public RoamingConfig map(RetryTask task) {
        return new RoamingConfig(task.isEnabled(), task.isExact(), task.getPriority(), task.isRepeating(), task.getRoamingMode());
    }

    public RetryTask toScheduledTask(RoamingConfig entity, ScheduleCriteria criteria) {
        return new RetryTask(entity.isActive(), entity.isForced(), entity.getRetryCount(), entity.isRoamingAllowed(), entity.getRoamingMode(), criteria);
    }
}

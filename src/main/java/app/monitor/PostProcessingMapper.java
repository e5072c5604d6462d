package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The KPI post-processing task (entity 16) between its schedulable form and the stored one.
 */
public class PostProcessingMapper {
    public PostProcessingTask map(TriggerResult task) {
        return new PostProcessingTask(task.isResult(), task.getTriggerId());
    }

    public TriggerResult toScheduledTask(PostProcessingTask entity, ScheduleCriteria criteria) {
        return new TriggerResult(entity.isEnabled(), entity.getInterval(), criteria);
    }
}

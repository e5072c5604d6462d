package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

/**
 * The debug log upload (entity 2) between its schedulable form and the stored one.
 */
public class IntervalTaskMapper {
    public IntervalTaskEntity map(Job task) {
        return new IntervalTaskEntity(task.isEnabled(), task.getInterval(), task.getLogLevel(), task.getLogUrl());
    }

    public Job toScheduledTask(IntervalTaskEntity entity, ScheduleCriteria criteria) {
        return new Job(criteria, entity.isEnabled(), entity.getInterval(), entity.getLogLevel(), entity.getLogUrl());
    }
}

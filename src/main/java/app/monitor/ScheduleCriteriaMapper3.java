package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduleCriteriaMapper3 {

    public ScheduleCriteriaMapper3() {
    }

    /**
     * The criteria comes from the caller. Everything else is copied from the request.
     */
    public SchedulePolicy toTask(TaskEntity request, ScheduleCriteria criteria) {
        return new SchedulePolicy(criteria, request.isExactTime(), request.getPriority(), request.getConstraints(),
            request.isPersistent());
    }

    /**
     * The schedule criteria is dropped, so toTask needs it supplied again.
     */
    public TaskEntity toRequest(SchedulePolicy task) {
        return new TaskEntity(task.isExactTime(), task.getPriority(), task.getConstraints(), task.isPersistent());
    }
}

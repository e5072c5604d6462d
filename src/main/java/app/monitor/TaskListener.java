/*
 * Base class for task lifecycle callbacks: init, scheduling, criteria results, start and end.
 * Every method defaults to doing nothing.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public abstract class TaskListener {

    public void onInit(TaskExecutor task) {}
    public void onScheduled(TaskExecutor task, ScheduleCriteria criterium) {}
    public void onCriteriaResult(TaskExecutor task, ScheduleCriteria criterium, boolean result) {}

    public void onStart(TaskExecutor task) {}
    public void onEnd(TaskExecutor task) {}
}

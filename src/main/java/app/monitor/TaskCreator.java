/*
 * Looks up a Task for a trigger time and type through TaskDatabaseHelper.findTaskForTrigger and
 * creates nothing itself.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.Task;

class TaskCreator {

    private final TaskDatabaseHelper scheduler;

    TaskCreator(TaskDatabaseHelper scheduler) {
        this.scheduler = scheduler;
    }

    public Task createTask(long time, int type) {
        return this.scheduler.findTaskForTrigger(time, type);
    }
}

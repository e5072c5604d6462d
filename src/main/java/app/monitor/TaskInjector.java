/*
 * Saves server tasks to the database and registers their schedule criteria with ScheduleManager.
 * injectTasks converts and saves a batch, prunes orphan criteria and then commits schedules.
 * inject handles a single task and resets its schedule.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;
import com.v3d.equalcore.internal.task.Task;

import java.sql.SQLException;
import java.util.List;

import logging.Log2;

class TaskInjector {
    private final TaskDatabaseHelper dbHelper;
    private ScheduleManager scheduler;
    private ServerTaskFactory taskDao;

    TaskInjector(TaskDatabaseHelper dbHelper, ServerTaskFactory dao, ScheduleManager scheduler) {
        this.dbHelper = dbHelper;
        this.scheduler = scheduler;
        this.taskDao = dao;
    }

    private void applySchedule(ScheduleCriteria scheduleBundle, boolean reset) {
        if (scheduleBundle != null) {
            this.scheduler.addCriteria(scheduleBundle, reset);
        }
    }

    public void stop() {
        this.scheduler.stopTriggers();
    }

    void injectTasks(List taskStrings, boolean reset) {
        for (Object taskString : taskStrings) {
            Task task = this.taskDao.createTask((SchedulableTask) taskString);
            if (task != null) {
                // A task whose save fails is logged and skipped, and the rest of the batch goes
                // on.
                addOrUpdateTask(task, false, reset);
            }
        }
        // Pruning runs once after the loop, whatever the individual saves returned.
        this.dbHelper.removeOrphanCriteria();

        // With reset, only missing criteria are committed. Otherwise all criteria are committed
        // again.
        if (reset) {
            this.scheduler.commitAllMissing();
        } else {
            this.scheduler.recommitAll();
        }

    }

    boolean inject(Task task) {
        return addOrUpdateTask(task, true, false);
    }

    boolean addOrUpdateTask(Task task, boolean resetSchedule, boolean reset) {

        try {
            // Schedule criteria are applied only when saveTask returns 1, but any other count
            // still returns true.
            if (this.dbHelper.saveTask(task, reset) == 1) {
                Log2.verbose("TaskInjector", "created or updated Task : " + task);
                applySchedule(task.getScheduleBundle(), resetSchedule);
            }
            return true;
        } catch (SQLException e) {
            Log2.warning("TaskInjector", "Failed to add Task for reason : " + e.getMessage());
            return false;
        }
    }
}

/*
 * Runs a job's due tasks one after another on a dedicated "TASKS_RUNNER" handler thread. runForJob
 * posts runJob onto that thread; runJob peeks the task due now, gets an executor for it from the
 * factory and runs it, and each success starts another runJob for the same job. The chain
 * therefore ends only through onFailure, whose flag tells whether any task in the chain succeeded.
 * Listener callbacks delete the used schedule criteria and store a rescheduled copy of the task.
 * stop() sets the shared cancelled flag under the handler lock, which ends the chain and blocks
 * further rescheduling and criteria deletion, and quit() ends the thread.
 */
package app.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.v3d.equalcore.internal.task.ScheduleCriteria;
import com.v3d.equalcore.internal.task.Task;

import java.sql.SQLException;
import java.util.Date;

import logging.Log2;

public class TaskRunner {

    private final TaskCreator serverTaskRepository;

    private final TaskInjector taskCollectorRegistry;

    private final TaskExecutorFactory taskToServerTaskConverter;

    private final TaskFactory taskConfigurationFactory;

    private final ServerTaskFactory serverTaskFactory;

    private final TaskDatabaseHelper tasksStore;

    /**
     * Set by stop() and cleared by each runForJob; read before every peek, reschedule and criteria
     * deletion.
     */
    private boolean cancelled;

    private final HandlerThread handlerThread;

    private final Handler handler;

    /**
     * Set by runTask from the task factory, cleared by every listener callback, and read by stop()
     * to interrupt the running task.
     */
    private TaskExecutor currentTask;

    private final ProtectionEngine distantConfigurationsController;

    public interface RunCallback {
        void onSuccess(boolean value);

        void onFailure(boolean value);
    }

    interface TaskCallback {
        void onTaskFinished(boolean finished, boolean interrupted);

        void onTaskCancelled(boolean ready);
    }

    TaskRunner(TaskCreator serverTaskRepository, TaskInjector taskCollectorRegistry, TaskExecutorFactory taskToServerTaskConverter, TaskFactory taskConfigurationFactory, ServerTaskFactory serverTaskFactory, TaskDatabaseHelper tasksStore, ProtectionEngine distantConfigurationsController) {
        this.cancelled = false;
        this.serverTaskRepository = serverTaskRepository;
        this.taskCollectorRegistry = taskCollectorRegistry;
        this.taskToServerTaskConverter = taskToServerTaskConverter;
        this.taskConfigurationFactory = taskConfigurationFactory;
        this.serverTaskFactory = serverTaskFactory;
        this.tasksStore = tasksStore;
        this.distantConfigurationsController = distantConfigurationsController;
        // The thread is started here and runs until quit(). All work posted by runForJob and
        // execute goes through this one looper, so posted jobs run in order.
        this.handlerThread = new HandlerThread("TASKS_RUNNER");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    public void runForJob(final int jobId, final RunCallback callback) {
        // Holding the handler lock orders this reset of cancelled against stop(); a stop() made
        // before this call is cleared by it.
        synchronized (this.handler) {
            this.cancelled = false;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    Log2.verbose("V3D-TASK-MANAGER", "Running for " + jobId);
                    Log2.warning("V3D-TASK-MANAGER", "All TaskConfiguration found: " + tasksStore.getDebugInfo());
                    runJob(jobId, false, new RunCallback() {
                        @Override
                        public void onSuccess(boolean success) {
                            if (callback != null) {
                                callback.onSuccess(success);
                            }
                        }

                        @Override
                        public void onFailure(boolean success) {
                            if (callback != null) {
                                callback.onFailure(success);
                            }
                        }
                    });
                }
            });
        }
    }

    void runJob(final int jobId, final boolean currentSuccess, final RunCallback callback) {
        SchedulableTask taskConfiguration = peekTask(System.currentTimeMillis(), jobId);
        // Any of the three conditions ends the chain here with the success flag gathered so far,
        // so a job whose first peek finds no task reports onFailure(false).
        if (this.cancelled || taskConfiguration == null || !this.distantConfigurationsController.allRulesStopped()) {
            callback.onFailure(currentSuccess);
        } else {
            runTask(taskConfiguration, jobId, new TaskCallback() {
                @Override
                public void onTaskCancelled(boolean isReady) {
                    callback.onSuccess(isReady);
                }

                @Override
                public void onTaskFinished(boolean taskSucceeded, boolean wasCancelled) {
                    // Worked example: task A finishes with success, so runJob repeats with
                    // currentSuccess true; if task B then fails, success is true | false, and
                    // onFailure(true) reports that at least one task succeeded. An interrupted
                    // task (wasCancelled true) ends the chain even though taskSucceeded is true.
                    boolean success = currentSuccess | taskSucceeded;
                    if (taskSucceeded && !wasCancelled) {
                        runJob(jobId, true, callback);
                    } else {
                        callback.onFailure(success);
                    }
                }
            });
        }
    }

    public void stop() {
        synchronized (handler) {
            Log2.debug("V3D-TASK-MANAGER", "Stop TasksRunner");
            cancelled = true;
            // Only the task now executing is stopped; a chain between two tasks ends at the next
            // runJob through the cancelled check.
            if (currentTask != null) {
                currentTask.stop();
            }
        }
    }

    private void runTask(final SchedulableTask schedulableTask, final int jobId, final TaskCallback taskCallback) {
        Log2.info("V3D-TASK-MANAGER", "Will run " + schedulableTask);
        this.currentTask = this.taskConfigurationFactory.createTask(schedulableTask);
        TaskListener listener = new TaskListener() {
            // onStart is the failure path. execute also calls it when executeTask throws, and it
            // reschedules through rescheduleAfterFailure, which pushes a start time that has
            // already passed further ahead.
            @Override
            public void onStart(TaskExecutor taskExecutor) {
                synchronized (handler) {
                    currentTask = null;
                    Log2.verbose("V3D-TASK-MANAGER", "onTaskFailed : " + taskExecutor);
                    removeCriteria(schedulableTask.getCriteria());
                    rescheduleAfterFailure(schedulableTask, BaseTrigger.nextTriggerId(jobId));
                    taskCallback.onTaskFinished(false, false);
                }
            }

            @Override
            public void onInit(TaskExecutor taskExecutor) {
                synchronized (handler) {
                    currentTask = null;
                    Log2.verbose("V3D-TASK-MANAGER", "onTaskDone : " + taskExecutor);
                    removeCriteria(schedulableTask.getCriteria());
                    // Each rescheduled copy gets BaseTrigger.nextTriggerId(jobId) stamped as the
                    // trigger id on its schedule bundle.
                    reschedule(schedulableTask, BaseTrigger.nextTriggerId(jobId));
                    taskCallback.onTaskFinished(true, false);
                }
            }

            @Override
            public void onEnd(TaskExecutor taskExecutor) {
                // onEnd neither deletes the criteria nor reschedules. It reports (true, true), so
                // runJob ends the chain without looking for another task.
                synchronized (handler) {
                    currentTask = null;
                    Log2.verbose("V3D-TASK-MANAGER", "onTaskInterrupted from: " + taskExecutor);
                    taskCallback.onTaskFinished(true, true);
                }
            }

            @Override
            public void onScheduled(TaskExecutor taskExecutor, ScheduleCriteria scheduleCriteria) {
                synchronized (handler) {
                    currentTask = null;
                    Log2.verbose("V3D-TASK-MANAGER", "onTaskDone : " + taskExecutor + ", " + scheduleCriteria);
                    onCriteriaResult(taskExecutor, scheduleCriteria, true);
                }
            }

            @Override
            public void onCriteriaResult(TaskExecutor taskExecutor, ScheduleCriteria scheduleCriteria, boolean fromNewCriteria) {
                synchronized (handler) {
                    currentTask = null;
                    Log2.verbose("V3D-TASK-MANAGER", "onTaskDone : " + taskExecutor + ", " + scheduleCriteria + ", " + fromNewCriteria);
                    removeCriteria(schedulableTask.getCriteria());
                    if (fromNewCriteria) {
                        reschedule(schedulableTask, scheduleCriteria, BaseTrigger.nextTriggerId(jobId));
                    }
                    taskCallback.onTaskFinished(true, false);
                }
            }
        };
        // With an executor, the outer callback first gets onSuccess(isReady), and the listener
        // later decides whether the chain goes on. Without one, onSuccess(false) is followed at
        // once by onTaskFinished(false, false), which ends the chain.
        if (this.currentTask != null) {
            taskCallback.onTaskCancelled(schedulableTask.isReady());
            execute(this.currentTask, listener);
            return;
        }
        taskCallback.onTaskCancelled(false);
        taskCallback.onTaskFinished(false, false);
    }

    private void execute(final TaskExecutor taskExecutor, final TaskListener taskListener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    taskExecutor.executeTask(taskListener);
                } catch (Exception e) {
                    Log2.error("V3D-TASK-MANAGER", "Failed to execute task (" + e + ")");
                    taskListener.onStart(taskExecutor);
                }
            }
        };
        // Run directly when already on the runner thread, otherwise hand over to it
        Looper myLooper = Looper.myLooper();
        // Running inline on the runner thread keeps the chain inside the current message. Posting
        // from any other thread, or from one with no looper, keeps all task execution on the
        // runner thread.
        if (myLooper == null || !myLooper.equals(this.handlerThread.getLooper())) {
            this.handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private void reschedule(SchedulableTask cHRTaskConfiguration, int triggerId) {
        reschedule(cHRTaskConfiguration, (ScheduleCriteria) null, triggerId);
    }

    private void reschedule(SchedulableTask cHRTaskConfiguration, ScheduleCriteria sensorPingConfig, int triggerId) {
        // Once stop() has set cancelled, the task is not stored again.
        if (!this.cancelled) {
            Task task = this.serverTaskFactory.createTaskFor(cHRTaskConfiguration, sensorPingConfig);
            if (task != null) {
                ScheduleCriteria scheduleBundle = task.getScheduleBundle();
                if (scheduleBundle != null) {
                    // A null task from the factory means nothing is stored; a null schedule bundle
                    // means the task is stored without a trigger id.
                    scheduleBundle.setTriggerId(triggerId);
                }
                storeTask(task);
            }
            return;
        }
        Log2.debug("V3D-TASK-MANAGER", "Won't reschedule " + cHRTaskConfiguration + " because of runner cancellation");
    }

    private void rescheduleAfterFailure(SchedulableTask cHRTaskConfiguration, int triggerId) {
        if (!this.cancelled) {
            Task retryTask = this.serverTaskFactory.createTaskFor(cHRTaskConfiguration, null);
            if (retryTask != null) {
                ScheduleCriteria retrySensorPingCriteria = retryTask.getScheduleBundle();
                if (retrySensorPingCriteria != null) {
                    // A start time that has already passed is pushed 900000 ms (15 minutes) later,
                    // once only. A start 20 minutes in the past becomes 5 minutes in the past,
                    // while one 10 minutes in the past lands 5 minutes ahead.
                    if (retrySensorPingCriteria.getStartTimestamp() < System.currentTimeMillis()) {
                        retrySensorPingCriteria.setStartTimestamp(retrySensorPingCriteria.getStartTimestamp() + Long.valueOf((long) 900000).longValue());
                    }
                    retrySensorPingCriteria.setTriggerId(triggerId);
                }
                storeTask(retryTask);
            }
            return;
        }
        Log2.debug("V3D-TASK-MANAGER", "Won't reschedule " + cHRTaskConfiguration + " because of runner cancellation");
    }

    SchedulableTask peekTask(long atTime, int jobId) {
        Log2.debug("V3D-TASK-MANAGER", "Ask to peek task for jobId " + jobId + " for date " + new Date(atTime));
        // The lookup uses the id from BaseTrigger.roundDownToEven(jobId), not the raw jobId. The
        // method returns null when no task or schedule bundle exists, and the converter may also
        // return null.
        Task serverTask = this.serverTaskRepository.createTask(atTime, BaseTrigger.roundDownToEven(jobId));
        Log2.verbose("V3D-TASK-MANAGER", "Found " + serverTask + " for jobId " + jobId);
        if (serverTask != null) {
            ScheduleCriteria sensorPingCriteria = serverTask.getScheduleBundle();
            if (sensorPingCriteria != null) {
                SchedulableTask cHRTaskConfiguration = this.taskToServerTaskConverter.executeTask(serverTask, sensorPingCriteria);
                Log2.verbose("V3D-TASK-MANAGER", "Did found TaskConfiguration " + cHRTaskConfiguration);
                return cHRTaskConfiguration;
            }
        }
        Log2.warning("V3D-TASK-MANAGER", "No TaskConfiguration found: " + this.tasksStore.getDebugInfo());
        return null;
    }

    void quit() {
        // quitSafely lets messages that are already due run before the looper stops; anything
        // posted after that is not run.
        this.handlerThread.quitSafely();
    }

    private void storeTask(Task task) {
        try {
            // A failed delete is only logged, and the task is injected either way.
            this.tasksStore.deleteTask(task);
        } catch (SQLException e) {
            Log2.warning("V3D-TASK-MANAGER", e.getMessage());
        }
        this.taskCollectorRegistry.inject(task);
    }

    private void removeCriteria(ScheduleCriteria sensorPingCriteria) {
        // Skipped after stop(), so the criteria of a stopped runner stay in the store.
        if (!this.cancelled && sensorPingCriteria != null) {
            this.tasksStore.deleteCriteria(sensorPingCriteria);
        }
    }
}

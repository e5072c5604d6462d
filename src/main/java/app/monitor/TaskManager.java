/*
 * Coordinates task scheduling. The constructor wires a chain of database-backed helpers and
 * registers this object as an observer of the configuration manager. The scheduler is created only
 * in start, and postToScheduler and stopScheduler do nothing while it is null. A configuration
 * update deletes the current mode's tasks, then either injects tasks built from the new source or,
 * for slot id 4, stops the scheduler and clears everything. refresh unregisters the observer and
 * quits the scheduler.
 */
package app.monitor;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Handler;

import app.kpi.mode.CollectionMode;

import com.v3d.equalcore.internal.task.ScheduleCriteria;
import com.v3d.equalcore.internal.task.Task;

import java.sql.SQLException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import logging.Log2;

public class TaskManager implements Observer, Refreshable {

	/**
	 * configuration
	 */
	private final Context context;
	private final InstanceCache configuration;

	private final CollectionMode mode;
	private ProtectionEngine listener;
	private Handler handler;

	/**
	 * helpers
	 */
	private ServerTaskFactory taskStore;
	private final TaskListBuilder taskConverter;
	private final ScheduleManager jobDispatcher;
	private TaskInjector taskExecutor;
	private final TaskCreator jobFactory;

	private TaskProcessorSelector eventBus;
	private TaskRunner scheduler;
	private final TaskDatabaseHelper database;
	private ConfigurationManager observable;
	private TaskExecutorFactory eventSink;


	public TaskManager(TaskDatabaseHelper database, Context context, InstanceCache configuration, ConfigurationManager manager,
					   PermissionHelper permissionChecker, CollectionMode mode, Handler handler) {
		this.database = database;
		this.context = context;
		this.configuration = configuration;
		this.mode = mode;
		this.handler = handler;

		taskStore = new ServerTaskFactory();
		taskConverter = new TaskListBuilder();
		jobDispatcher = new ScheduleManager(context, database, permissionChecker);
		taskExecutor = new TaskInjector(database, taskStore, jobDispatcher);
		jobFactory = new TaskCreator(database);

		eventBus = new TaskProcessorSelector();
		eventSink = new TaskExecutorFactory(eventBus);
		observable = manager;
		// The KPI collector is read once here, and that same instance is later handed to every
		// TaskRunner built in start.
		listener = manager.getKpiCollector();
		// Registering here means updates can arrive before start(), while the scheduler is still
		// null.
		observable.addObserver(this);
	}

	/**
	 * The null check drops any job that is forwarded before start() has created the scheduler.
	 */
	private void forwardToScheduler(int which, TaskRunner.RunCallback callback) {
		if (scheduler != null) {
			scheduler.runForJob(which, callback);
		}
	}

	/**
	 * Moves the first stored schedule for the trigger so that it starts no sooner than 15 minutes
	 * from now, keeping any later start time. Example: a start 5 minutes away becomes now + 15
	 * minutes, while a start one hour away is kept. Nothing happens when no criteria exist.
	 */
	public void reschedule(int which) {
		long now = System.currentTimeMillis();
		// 1000 * 60 * 15 is 900000 ms, which fits in int arithmetic before it is added to the
		// long.
		long latency = now + 1000 * 60 * 15;
		ScheduleCriteria schedule = this.database.findFirstCriteriaForTrigger(which);
		if (schedule != null) {
			long time = schedule.getStartTimestamp();
			long value = Math.max(latency, time);
			schedule.setStartTimestamp(value);
			jobDispatcher.commit2(schedule);
		}
	}

	@Override
	public void refresh() {
		this.observable.deleteObserver(this);
		if (scheduler != null) {
			scheduler.quit();
		}
	}

	/**
	 * Each call builds a new TaskRunner and stores it in the field. The pending-job loop that
	 * follows only logs the jobs and changes nothing.
	 */
	public void start(TaskFactory factory) {
		scheduler = new TaskRunner(jobFactory, taskExecutor, eventSink, factory, this.taskStore, database, listener);
		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (jobScheduler != null) {
			List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
			for(JobInfo jobInfo : pendingJobs) {
				Log2.verbose("V3D-TASK-MANAGER", "Initialize TaskManager , Found Pending Job : " + jobInfo.getId()
						+ " latency min = "+ jobInfo.getMinLatencyMillis()
						+ " latency max = " + jobInfo.getMaxExecutionDelayMillis()
						+ " isPersisted? : " + jobInfo.isPersisted()
				);
			}
		}
	}

	public void schedule(RequestConfig request) {
		// The request is converted to tasks and injected with a true flag, whereas update() passes
		// false.
		this.taskExecutor.injectTasks(taskConverter.createTasks(request), true);
	}

	/**
	 * The database tables are wiped before the task executor is stopped.
	 */
	public void clearAll() {
		Log2.warning("V3D-TASK-MANAGER", "clear all");
		clearTasks();
		this.taskExecutor.stop();
	}

	/**
	 * The forward runs on the handler's thread, so the scheduler null check happens when the job
	 * runs, not when it is posted.
	 */
	public void postToScheduler(int which, TaskRunner.RunCallback callback) {
		this.handler.post(() -> forwardToScheduler(which, callback));
	}

	/**
	 * All tables are wiped first. Then, if the request holds an update_configuration_manager step,
	 * only that one task is rebuilt, with minimum latency 0 so it is not held back. A task without
	 * a schedule bundle is not added. Whether the mode is FULL is passed on as a flag.
	 */
	public void startSafeMode(RequestConfig step) {
		Log2.info("V3D-TASK-MANAGER", "startSafeMode()");
		clearTasks();
		CollectionStepConfig builder = (CollectionStepConfig) step.find("update_configuration_manager");
		if (builder != null) {
			CollectionTaskFactory thingyBuilder = new CollectionTaskFactory();
			Task thingy = taskStore.createTask(thingyBuilder.createTask(builder));
			if (thingy != null) {
				Log2.verbose("V3D-TASK-MANAGER", "add task");
				ScheduleCriteria schedule = thingy.getScheduleBundle();
				if (schedule != null) {
					schedule.setMinimumLatency(0);
					this.taskExecutor.addOrUpdateTask(thingy, mode == CollectionMode.FULL, true);
				}
			}
		}
	}

	public void clearTasks() {
		database.clearAllTables();
	}

	public void stopScheduler() {
		if (scheduler != null) {
			scheduler.stop();
		}
	}

	@Override
	public void update(Observable observable, Object arg) {
		Log2.warning("V3D-TASK-MANAGER", "update received " + arg);
		try {
			// In FULL mode the type argument is null; in any other mode it is the mode itself.
			Log2.info("V3D-TASK-MANAGER", "Did delete " + database.deleteTasksOfType(mode == CollectionMode.FULL ? null : mode) + "tasks from DB");
		}
		catch (SQLException e) {
			Log2.warning("V3D-TASK-MANAGER", e.getLocalizedMessage());
		}
		// Deletion has already happened before this type check, so even an argument that is not a
		// SourceSlotPair clears the mode's tasks.
		if (arg instanceof SourceSlotPair) {
			SourceSlotPair update = (SourceSlotPair) arg;
			// status 4 stops the scheduler and clears all tasks, any other reloads them
			if (update.getSlotId() != 4) {
				this.taskExecutor.injectTasks(this.taskConverter.createTasks(update.getSource()), false);
			}
			else {
				// The scheduler is stopped directly here, then clearAll wipes the tables and stops
				// the executor.
				if (scheduler != null) {
					scheduler.stop();
				}
				clearAll();
			}
		}
	}

}

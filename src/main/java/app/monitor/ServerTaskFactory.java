/*
 * Turns schedulable configuration objects into Task objects for the scheduler. createTaskFor
 * checks the runtime type in a fixed order and hands the object to a matching creator; unknown
 * types give null. Each creator returns null when its enable flag is false or its key number is
 * not positive. Otherwise it maps the config to an entity, serializes it, and builds a Task with a
 * type code, a collection mode, a name, the payload and new schedule criteria. Most criteria start
 * at now plus a delay. Schedule-config tasks instead start on the next interval point in phase
 * with the criteria's start timestamp.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;
import com.v3d.equalcore.internal.task.Task;

import app.kpi.mode.CollectionMode;

class ServerTaskFactory {
    Task createIntervalTask(Job intervalConfig) {
        // A disabled job or a non-positive interval gives null, so callers must handle a missing
        // task.
        if (!intervalConfig.isEnabled() || intervalConfig.getInterval() <= 0) {
            return null;
        }
        IntervalTaskEntity entity = new IntervalTaskMapper().map(intervalConfig);
        // The interval is widened to long before multiplying so large values do not overflow.
        // Example: 60 seconds gives a start 60,000 ms from now.
        return new Task(2, CollectionMode.SAMPLING, entity.getName(), new IntervalTaskSerializer().serialize(entity), withDelay(intervalConfig.getCriteria(), ((long) intervalConfig.getInterval()) * 1000));
    }

     Task createSpoolerTask(SpoolerTaskConfig spoolerTaskConfig) {
        if (!spoolerTaskConfig.isEnabled() || spoolerTaskConfig.getInterval() <= 0) {
            return null;
        }
        TaskEntity entity = new SpoolerTaskConfigMapper().map(spoolerTaskConfig);
        Task task = new Task(1, CollectionMode.SAMPLING, entity.getName(), new SpoolerTaskEntitySerializer().serialize(entity), withDelay(spoolerTaskConfig.getCriteria(), ((long) spoolerTaskConfig.getInterval()) * 1000));
        // Spooler tasks get priority 1. Only some creators set a priority at all.
        task.setPriority(1);
        return task;
    }

     Task createTask(SchedulableTask scheduleConfigurable) {
        // Null criteria makes scenario tasks keep their own schedule.
        return createTaskFor(scheduleConfigurable, null);
    }

     /**
      * The first matching instanceof wins, so an object that is an instance of several of these
      * types goes to the earliest branch. An unmatched type gives null.
      */
     Task createTaskFor(SchedulableTask scheduleTask, ScheduleCriteria scheduleCriteria) {
        if (scheduleTask instanceof SpoolerTaskConfig) {
            return createSpoolerTask((SpoolerTaskConfig) scheduleTask);
        }
        if (scheduleTask instanceof Job) {
            return createIntervalTask((Job) scheduleTask);
        }
        if (scheduleTask instanceof DefaultScanConfig) {
            return createDefaultScanTask((DefaultScanConfig) scheduleTask);
        }
        if (scheduleTask instanceof ConfigFetchTaskConfig) {
            return createConfigFetchTask((ConfigFetchTaskConfig) scheduleTask);
        }
        if (scheduleTask instanceof ScheduleSettings) {
            return createScheduleSettingsTask((ScheduleSettings) scheduleTask);
        }
        if (scheduleTask instanceof ScheduleTask) {
            // Only the scenario branch uses the extra criteria argument.
            return createScenarioTask((ScheduleTask) scheduleTask, scheduleCriteria);
        }
        if (scheduleTask instanceof SchedulePolicy) {
            return createSchedulePolicyTask((SchedulePolicy) scheduleTask);
        }
        if (scheduleTask instanceof RetryTask) {
            return createRetryTask((RetryTask) scheduleTask);
        }
        if (scheduleTask instanceof BatteryAlarmTaskConfig) {
            return createFullTask((BatteryAlarmTaskConfig) scheduleTask);
        }
        if (scheduleTask instanceof RatAlarmTaskConfig) {
            return createRatAlarmTask((RatAlarmTaskConfig) scheduleTask);
        }
        if (scheduleTask instanceof ScheduledTask) {
            return createStepTask((ScheduledTask) scheduleTask);
        }
        if (scheduleTask instanceof ScheduleConfig) {
            return createScheduleConfigTask((ScheduleConfig) scheduleTask);
        }
        if (scheduleTask instanceof TriggerResult) {
            return createSampleTask((TriggerResult) scheduleTask);
        }
        return null;
    }

     Task createDefaultScanTask(DefaultScanConfig defaultScanConfig) {
        // The task id is used as the delay in seconds: id 5 starts the task 5,000 ms from now.
        if (!defaultScanConfig.isEnabled() || defaultScanConfig.getTaskId() <= 0) {
            return null;
        }
        TransitionTask transitionTask = new TaskMapper().toRecord(defaultScanConfig);
        Task task = new Task(9, CollectionMode.SAMPLING, transitionTask.getName(), new ScheduleTaskSerializer().serialize(transitionTask), withDelay(defaultScanConfig.getCriteria(), ((long) defaultScanConfig.getTaskId()) * 1000));
        task.setPriority(2);
        return task;
    }

     Task createSampleTask(TriggerResult triggerResult) {
        if (!triggerResult.isResult() || triggerResult.getTriggerId() <= 0) {
            return null;
        }
        PostProcessingTask processingTask = new PostProcessingMapper().map(triggerResult);
        // The trigger id is used as the delay in seconds, and the task gets priority 0.
        Task task = new Task(16, CollectionMode.SAMPLING, processingTask.getName(), new PostProcessingTaskSerializer().serialize(processingTask), withDelay(triggerResult.getCriteria(), ((long) triggerResult.getTriggerId()) * 1000));
        task.setPriority(0);
        return task;
    }

    Task createScenarioTask(ScheduleTask scheduleTask, ScheduleCriteria criteria) {
        if (criteria != null) {
            // The task is rebuilt with the given criteria before validation, so both the check and
            // the returned Task use them.
            scheduleTask = new ScheduleTask(scheduleTask, criteria);
        }
        if (!scheduleTask.isValid()) {
            return null;
        }
        ScenarioConfig scenario = new ScheduleTaskMapper().toRecord(scheduleTask);
        // A valid scenario with no steps still gives null.
        if (scenario.getSteps().size() > 0) {
            return new Task(5, CollectionMode.SAMPLING, scenario.getScriptName(), new ScenarioConfigSerializer().serialize(scenario), scheduleTask.getCriteria());
        }
        return null;
    }

     Task createConfigFetchTask(ConfigFetchTaskConfig configFetchTaskConfig) {
        if (!configFetchTaskConfig.isEnabled() || configFetchTaskConfig.getTimeout() <= 0) {
            return null;
        }
        TaskPayload payload = new ConfigFetchTaskConfigMapper().toTaskConfig(configFetchTaskConfig);
        // The timeout, in seconds, becomes the start delay.
        return new Task(3, CollectionMode.SAMPLING, payload.getName(), new TaskSerializer().toJson(payload), withDelay(configFetchTaskConfig.getCriteria(), ((long) configFetchTaskConfig.getTimeout()) * 1000));
    }

     Task createScheduleSettingsTask(ScheduleSettings scheduleSettings) {
        if (!scheduleSettings.isEnabled() || scheduleSettings.getPriority() <= 0) {
            return null;
        }
        ReverseGeocodingConfig geocodingConfig = new ScheduleSettingsMapper().map(scheduleSettings);
        // The settings' priority value, in seconds, becomes the start delay, while the Task itself
        // gets priority 0.
        Task task = new Task(4, CollectionMode.SAMPLING, geocodingConfig.getTaskName(), new ScheduleSettingsSerializer().serialize(geocodingConfig), withDelay(scheduleSettings.getCriteria(), ((long) scheduleSettings.getPriority()) * 1000));
        task.setPriority(0);
        return task;
    }

     Task createStepTask(ScheduledTask scheduledTask) {
        if (!scheduledTask.isActive() || scheduledTask.getCounter() <= 0) {
            return null;
        }
        StepEntity stepEntity = new StepEntityMapper().toModel(scheduledTask);
        // Runs in FULL mode. The delay in ms comes from DelayCalculator rather than from a field
        // multiplied by 1000.
        return new Task(13, CollectionMode.FULL, stepEntity.getName(), new StepTaskEntitySerializer().serialize(stepEntity), withDelay(scheduledTask.getCriteria(), new DelayCalculator().computeDelay(scheduledTask)));
    }

     Task createFullTask(BatteryAlarmTaskConfig batteryAlarmTaskConfig) {
        if (!batteryAlarmTaskConfig.isEnabled() || batteryAlarmTaskConfig.getRetryCount() <= 0) {
            return null;
        }
        FullTaskEntity entity = new FullTaskMapper().map(batteryAlarmTaskConfig);
        // The delay is computed from the priority and the retry count, and the task runs in FULL
        // mode.
        return new Task(11, CollectionMode.FULL, entity.getName(), new TaskEntitySerializer().serialize(entity), withDelay(batteryAlarmTaskConfig.getCriteria(), new DelayCalculator().computeDelay(batteryAlarmTaskConfig.getPriority(), batteryAlarmTaskConfig.getRetryCount())));
    }

     Task createSchedulePolicyTask(SchedulePolicy schedulePolicy) {
        if (!schedulePolicy.isExactTime() || schedulePolicy.getPriority() <= 0) {
            return null;
        }
        SchedulePolicyEntity entity = new SchedulePolicyMapper().toRequest(schedulePolicy);
        // Only exact-time policies produce a task, delayed by priority seconds.
        return new Task(6, CollectionMode.SAMPLING, entity.getName(), new SchedulePolicyEntitySerializer().serialize(entity), withDelay(schedulePolicy.getCriteria(), ((long) schedulePolicy.getPriority()) * 1000));
    }

     Task createRatAlarmTask(RatAlarmTaskConfig ratAlarmTaskConfig) {
        if (!ratAlarmTaskConfig.isEnabled() || ratAlarmTaskConfig.getCount() <= 0) {
            return null;
        }
        TimeBasedMonitoringTask monitoringTask = new RatAlarmTaskConfigMapper().map(ratAlarmTaskConfig);
        // The delay is computed from the thread count and the count.
        return new Task(12, CollectionMode.FULL, monitoringTask.getName(), new TimeBasedMonitoringTaskSerializer().serialize(monitoringTask), withDelay(ratAlarmTaskConfig.getCriteria(), new DelayCalculator().computeDelay(ratAlarmTaskConfig.getThreadCount(), ratAlarmTaskConfig.getCount())));
    }

     Task createRetryTask(RetryTask retryTask) {
        if (!retryTask.isEnabled() || retryTask.getPriority() <= 0) {
            return null;
        }
        RoamingConfig roamingConfig = new RetryTaskMapper().map(retryTask);
        // The priority value, in seconds, becomes the start delay.
        return new Task(8, CollectionMode.SAMPLING, roamingConfig.getTaskName(), new RoamingConfigSerializer().serialize(roamingConfig), withDelay(retryTask.getCriteria(), ((long) retryTask.getPriority()) * 1000));
    }

     Task createScheduleConfigTask(ScheduleConfig scheduleConfig) {
        if (!scheduleConfig.isAllowed() || scheduleConfig.getInterval() <= 0) {
            return null;
        }
        RuleEntity jobSpec = new ScheduleCriteriaMapper().fromJob(scheduleConfig);
        // The start is aligned to the interval grid instead of being now plus the delay.
        return new Task(10, CollectionMode.SAMPLING, jobSpec.getName(), new RuleSerializer().toJson(jobSpec), withAlignedStart(scheduleConfig.getCriteria(), ((long) scheduleConfig.getInterval()) * 1000));
    }

    // Latest time not after the given one that is in phase with the start timestamp for the interval.
    public static long alignToInterval(long time, int intervalSeconds, Long startTimestamp) {
        // With no interval or no start timestamp the time is returned unchanged, so there is no
        // alignment.
        if (intervalSeconds <= 0 || startTimestamp == null) {
            return time;
        }
        // Interval in ms. Example: time 10,200, interval 3, start 2,500 gives offset 2,500 and base
        // 9,000. The candidate 11,500 is after time, so 8,500 is returned.
        long intervalMillis = ((long) intervalSeconds) * 1000;
        long offset = startTimestamp % intervalMillis;
        long aligned = offset + (time - (time % intervalMillis));
        // Stepping back keeps the result at or before time even when the offset pushes the
        // candidate past it.
        if (aligned > time) {
            aligned -= intervalMillis;
        }
        return aligned;
    }

    /**
     * Steps the aligned time forward one interval. While the start timestamp is still ahead, that
     * timestamp is used instead. Example: aligned 8,500, interval 3, start 2,500 gives 11,500, while
     * start 20,000 gives 20,000.
     */
    public static long delayedTime(long alignedTime, int intervalSeconds, Long startTimestamp) {
        // A null start timestamp simply adds one interval.
        if (startTimestamp == null || alignedTime >= startTimestamp) {
            return alignedTime + (((long) intervalSeconds) * 1000);
        }
        return startTimestamp;
    }

    private ScheduleCriteria withAlignedStart(ScheduleCriteria criteria, long delayMillis) {
        // Whole seconds again; a remainder below one second is dropped. Example: 90,500 ms gives
        // 90.
        int intervalSeconds = (int) (delayMillis / 1000);
        // Because the value is held as a primitive long, the helpers always receive a non-null
        // timestamp.
        long startTimestamp = criteria.getStartTimestamp();
        // Example: now 10,200, interval 3, start 2,500. alignToInterval gives 8,500 and
        // delayedTime gives 11,500, the first phase point after now.
        long start = delayedTime(alignToInterval(System.currentTimeMillis(), intervalSeconds, startTimestamp), intervalSeconds, startTimestamp);
        // Every other criteria field is copied, with booleans turned into 1 or 0 for the
        // constructor.
        return new ScheduleCriteria(criteria.getTriggerId(), start, criteria.getOverrideDeadline(), criteria.isChargingRequired() ? 1 : 0, criteria.isDeviceIdleRequired() ? 1 : 0, criteria.getRequiredNetworkType(), criteria.isExactTimeRequired() ? 1 : 0, criteria.isDozeAuthorized() ? 1 : 0);
    }

    private ScheduleCriteria withDelay(ScheduleCriteria criteria, long delayMillis) {
        // Same copy as withAlignedStart, but the start is simply now plus the delay.
        return new ScheduleCriteria(criteria.getTriggerId(), System.currentTimeMillis() + delayMillis, criteria.getOverrideDeadline(), criteria.isChargingRequired() ? 1 : 0, criteria.isDeviceIdleRequired() ? 1 : 0, criteria.getRequiredNetworkType(), criteria.isExactTimeRequired() ? 1 : 0, criteria.isDozeAuthorized() ? 1 : 0);
    }
}

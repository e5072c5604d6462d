/*
 * Turns a RequestConfig into one flat list of task objects. createTasks looks up each known
 * manager name in turn, casts the configuration it finds to the expected type and appends one or
 * more tasks built by a matching factory or mapper; a name that is not found contributes nothing.
 * List order follows the order of the lookups. When a boot and an update configuration are both
 * present, one extra combined collection task is added. createCriteria supplies the delayed-start
 * scheduling for the spooler trigger.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import java.util.ArrayList;
import java.util.List;

class TaskListBuilder {
    /**
     * Builds criteria whose first run is one interval from now, with the interval treated as
     * seconds. E.g. 600 gives a 600000 ms latency and a start time of now plus 600000; a null
     * config uses 3600000 ms.
     */
    private ScheduleCriteria createCriteria(SpoolerConfig spoolerConfig) {
        ScheduleCriteria criteria = new ScheduleCriteria();
        int mMinLatency;
        if (spoolerConfig != null) {
            mMinLatency = spoolerConfig.getInterval()*1000;
        } else {
            mMinLatency = 3600000;
        }

        // The start time is fixed from the clock when the criteria are built, not when they are
        // used.
        criteria.setStartTimestamp(System.currentTimeMillis() + mMinLatency);
        criteria.setMinimumLatency(mMinLatency);
        criteria.setIsExactTimeRequired(false);
        criteria.setRequiredNetworkType(1);

        return criteria;
    }

    List createTasks(RequestConfig tasks)
    {
        // Raw list; its elements are of unrelated types, such as jobs, triggers and schedule
        // configs.
        List scenarios = new ArrayList();
        // A non-null result of any other type throws ClassCastException at this cast.
        DebugConfiguration debugConfig = (DebugConfiguration) tasks.find("debug_manager");
        if (debugConfig != null) {
            JobFactory jobFactory = new JobFactory();
            scenarios.add(jobFactory.createJob(debugConfig));
        }

        SpoolerConfig spoolConfig = (SpoolerConfig) tasks.find("spooler_manager");
        if (spoolConfig != null) {
            // The spooler adds two entries: a trigger whose criteria are delayed by its interval,
            // then a scheduled task built from the same config.
            TriggerResult task = new TriggerResult(spoolConfig.isEnabled(), spoolConfig.getInterval(), createCriteria(spoolConfig));
            scenarios.add(task);
            scenarios.add(new ScheduledTaskMapper().toScheduledTask(spoolConfig));
        }

        CollectionStepConfig updateConfig = (CollectionStepConfig) tasks.find("update_configuration_manager");
        if (updateConfig != null) {
            CollectionTaskFactory converter = new CollectionTaskFactory();
            scenarios.add(converter.createTask(updateConfig));
        }

        ScenarioManagerConfig scenarioList = (ScenarioManagerConfig) tasks.find("scenario_manager");
        if (scenarioList != null) {
            TaskConverter converter = new TaskConverter();
            // Adds one task per cell, in the cell list's order. The unchecked cast means an
            // element that is not a ScenarioDefinition throws ClassCastException during the loop.
            for (ScenarioDefinition cell : (List<ScenarioDefinition>) scenarioList.getCellList()) {
                scenarios.add(converter.fromRecord(cell));
            }
        }

        BootConfiguration bootConfiguration = (BootConfiguration) tasks.find("boot_manager");
        if (bootConfiguration != null) {
            SyncRequestMapper syncMap = new SyncRequestMapper();
            scenarios.add(syncMap.toJobRequest(bootConfiguration));
        }

        ComlinkSettings comlinkSetting = (ComlinkSettings) tasks.find("comlink_manager");
        if (comlinkSetting != null) {
            ComlinkConfigMapper transform = new ComlinkConfigMapper();
            scenarios.add(transform.toTaskConfig(comlinkSetting));
        }

        // The combined task takes its enabled flag and interval from the boot config and every
        // other value from the update config.
        if ((updateConfig != null) && (bootConfiguration != null)) {

            CollectionStepConfig tmpCollect = new CollectionStepConfig(
                    bootConfiguration.isBootEnabled()
                    , bootConfiguration.getBootInterval()
                    , updateConfig.getName()
                    , updateConfig.getUrl()
                    , updateConfig.getTargets()
                    , updateConfig.getTimeout()
                    , updateConfig.getInterval()
                    , updateConfig.getLimit()
                    , updateConfig.isWifiOnly()
                    , updateConfig.isRoaming()
                    , updateConfig.isBackground()
                    , updateConfig.getCriteria()
                    , updateConfig.getRoamingMode()
                    , updateConfig.getBackoffMs()
                    , updateConfig.getRetries()
            );

            CollectionTaskBuilder collectionTaskBuilder = new CollectionTaskBuilder();
            scenarios.add(collectionTaskBuilder.buildTask(tmpCollect));
        }

        TestScenario appsStatistics = (TestScenario) tasks.find("applications_statistics_manager");
        if (appsStatistics != null) {
            // The extra job is skipped only when the interval is exactly 86400; any other value,
            // including zero or negative, adds it. The deferred and scheduled tasks below are
            // added either way.
            if (appsStatistics.getInterval() != 86400) {
                ScheduleJobBuilder scheduleJobBuilder = new ScheduleJobBuilder();
                ScheduleConfig maskConfig = scheduleJobBuilder.buildJob(appsStatistics);
                scenarios.add(maskConfig);
            }
            PeriodicScheduleMapper cleanerBuilder = new PeriodicScheduleMapper();
            ScheduleConfig mr = cleanerBuilder.toDeferredTask(appsStatistics);
            scenarios.add(mr);

            ScheduledTaskFactory scheduledFactory = new ScheduledTaskFactory();
            scenarios.add(scheduledFactory.createTask(appsStatistics));
        }

        ServiceGroupMap tBatteryInfoConfig = (ServiceGroupMap) tasks.find("tbm_manager_battery");
        // The battery config yields two entries: a service-group task, then a daily task built
        // from the same config.
        if (tBatteryInfoConfig != null) {
            ServiceGroupFactory collector = new ServiceGroupFactory();
            scenarios.add(collector.createTask(tBatteryInfoConfig));

            DailyTaskFactory builder = new DailyTaskFactory();
            scenarios.add(builder.create(tBatteryInfoConfig));
        }

        RatProbeConfig qoeTestConfig = (RatProbeConfig) tasks.find("tbm_manager_rat");
        // The rat config yields a scheduled task, then a schedule request.
        if (qoeTestConfig != null) {
            ScheduledTaskBuilder scheduledTaskBuilder = new ScheduledTaskBuilder();
            scenarios.add(scheduledTaskBuilder.buildTask(qoeTestConfig));

            ScheduleRequestFactory scheduleRequestFactory = new ScheduleRequestFactory();
            scenarios.add(scheduleRequestFactory.buildSchedule(qoeTestConfig));
        }


        MeasurementTask locationConfig = (MeasurementTask) tasks.find("tbm_manager_dat");
        // The measurement config yields a task from MeasurementTaskFactory, then its schedule from
        // ScheduleRule.
        if (locationConfig != null) {

            MeasurementTaskFactory measurementTaskFactory = new MeasurementTaskFactory();
            scenarios.add(measurementTaskFactory.createTask(locationConfig));

            ScheduleRule locationScheduleRule = new ScheduleRule();
            scenarios.add(locationScheduleRule.buildSchedule(locationConfig));
        }

        // Empty when none of the names is found; never null.
        return scenarios;
    }
}

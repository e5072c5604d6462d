/*
 * Turns a schedulable task description into a runnable executor by matching its runtime type and
 * calling one builder. Each builder maps the description into a component-specific config and
 * wires it to the shared context, stores, scheduler, looper, anonymization filter and SIM manager
 * that the constructor sets up. Telephony-based builders return null when no telephony manager
 * exists or the data database lookup fails. They create one tracker per SIM, each with its own
 * slot-named store. Both configuration builders share one transition evaluator, so transition
 * state is common to every configuration updater made here.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.errors.ProcessingException;
import app.kpi.tbm.TbmDataSession;
import app.privacy.AnonymousFilter;
import app.monitor.NetworkCubes.ConnectivityCube;
import app.tbm.TbmRatTracker;
import app.tbm.battery.TbmBatterySession;
import logging.Log2;
import sim.SimIdentifier;

import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingFileUtils;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;
import com.v3d.equalcore.internal.kpi.postprocessing.task.KpiPostProcessingTask;
import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;
import com.v3d.equalcore.internal.plugin.KpiEnrichmentPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskFactory
{
    private final Context context;
    private final DefaultConfig settings;
    private final ManagerRegistry kpiStore;
    private final KpiProviderService scheduler;
    private final CounterRegistry configStore;
    private final ProbeComponents engine;
    private final SpoolFolders kpiHelper;
    private final AnonymousFilter helper;
    private final ConfigurationManager kpiBuilder;
    private final RadioPlugins pluginRegistry;
    private final Looper looper;
    private final Broadcaster eventSource;
    private final boolean flagOne;
    private final boolean flagTwo;
    /**
     * Created once in the constructor and passed to every ConfigUpdater built here, so they all
     * resolve transitions against the same evaluator.
     */
    private TransitionEvaluator taskSettings;
    private final SimCardManager requestBuilder;

    public TaskFactory(final Context context,
                       final DefaultConfig settings,
                       final ManagerRegistry kpiStore,
                       final KpiProviderService scheduler,
                       final CounterRegistry configStore,
                       final ProbeComponents engine,
                       final SpoolFolders kpiHelper,
                       final ConfigurationManager kpiBuilder,
                       final RadioPlugins pluginRegistry,
                       final Looper looper,
                       final Broadcaster eventSource,
                       final boolean flagOne,
                       final boolean flagTwo) {

        this.context = context;
        this.settings = settings;
        this.kpiStore = kpiStore;
        this.scheduler = scheduler;
        this.configStore = configStore;
        this.engine = engine;
        this.kpiHelper = kpiHelper;
        this.kpiBuilder = kpiBuilder;
        this.pluginRegistry = pluginRegistry;
        this.looper = looper;
        this.eventSource = eventSource;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        // The anonymization filter comes from the default settings, and the SIM manager is built
        // with it, so SIM data follows the same anonymization rules as KPI processing.
        this.helper = new AnonymousFilter(settings.isAnonymous(), settings.getNonAnonymizedFields());
        this.requestBuilder = new SimCardManager(context, helper);
        taskSettings = new TransitionEvaluator(new KpiRecordBuilder(context, scheduler, kpiStore)
                ,GpsKpiHolder.getInstance());
    }

    /**
     * The post-processing engine runs with the registry's lambda component, the anonymization
     * filter and the KPI store.
     */
    private KpiPostProcessingTask buildPostProcessingTask() {
        return new KpiPostProcessingTask(new KpiPostProcessingFileUtils(context),
                new KpiPostProcessorEngine(configStore.getLambda(), context, helper, kpiStore));
    }

    /**
     * Wires a ConfigUpdater for a config-fetch task with the delta executor, the shared transition
     * evaluator, a new client session rooted at the spool directory and the first configuration
     * plugin, if any, then wraps it as a ConfigFetchTask.
     */
    private ConfigFetchTask buildBootTask(final ConfigFetchTaskConfig taskConfig) {
        final CollectionStepConfig stepConfig = new CollectionTaskBuilder().toStepConfig(taskConfig);
        final ConfigUpdater updater = new ConfigUpdater(context, configStore.getDelta(), stepConfig, taskSettings, settings, scheduler,
                kpiStore.getSettings(), new ClientSession(context, SpoolFolders.getRootDir(context)), helper, loadConfigurationPlugin());
        return new ConfigFetchTask(updater, kpiBuilder, kpiStore);
    }

    private BatteryAlarmTask buildBatteryTask(final BatteryAlarmTaskConfig scheduleConfig) {
        final ServiceGroupMap groupMap = new DailyTaskFactory().toServiceGroupMap(scheduleConfig);
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony manager no battery task is built, and createTask returns null.
        if (tm != null) {
            // When no default SIM is found, the session uses SimIdentifier.INVALID instead of
            // failing.
            final SimIdentifier defaultSim = (SimIdentifier) requestBuilder.getDefaultSimIndex().orElse(SimIdentifier.INVALID);
            final TbmKpiStore tracker = new TbmKpiStore(context, "TBM_BATTERY");
            final TbmBatterySession batteryInput = new TbmBatterySession(defaultSim,
                    tracker, groupMap, scheduler, configStore.getTheta());
            return new BatteryAlarmTask(batteryInput, KpiCollector.getInstance(), scheduler);
        }

        return null;
    }

    private ComlinkTask buildScanTask(final RetryTask scanConfig) {
        final ComlinkSettings comlinkSettings = new ComlinkConfigMapper().toComlinkConfig(scanConfig);
        final ComlinkMessageManager manager = new ComlinkMessageManager(context, comlinkSettings,
                engine.getTaskB(), scheduler, kpiStore, configStore.getZeta(), looper, eventSource);
        return new ComlinkTask(manager);
    }

    private SyncRequestTask buildCellTask(final SchedulePolicy policy) {
        return new SyncRequestTask(kpiStore, scheduler, new SyncRequestMapper().toStoredRequest(policy), looper);
    }

    /**
     * Builds one data session per SIM, all reading the same bearer aggregator from the data
     * database. An empty SIM list still yields a task, just with no sessions. A
     * ProcessingException is logged and turns into a null task.
     */
    private DatAlarmTask buildTbmDatTask(final ScheduledTask task) {
        final MeasurementTask measurement = new MeasurementTaskFactory().toEventRecord(task);
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            try {
                final TbmBearerAggregator aggregator = (TbmBearerAggregator) DatabaseRegistry.getInstance().getDataDatabase().getCube(TbmBearerAggregator.class);
                final DatDataSource dataSource = new DatDataSource(aggregator);
                final List<TbmDataSession> dataSessions = new ArrayList<TbmDataSession>();
                final List<SimIdentifier> simArray = (List<SimIdentifier>) requestBuilder.getSimList();
                for (final SimIdentifier sim : simArray) {
                    // Each SIM gets its own store named by slot, for example "TBM_DAT_1" for slot
                    // 1, so per-SIM state does not collide.
                    final TbmKpiStore tracker = new TbmKpiStore(context, String.valueOf("TBM_DAT_" + sim.getSlotIndex()));
                    dataSessions.add(new TbmDataSession(sim, tracker, measurement,
                            kpiStore.getProviderManager(), configStore.getKappa(), dataSource));
                }
                return new DatAlarmTask(dataSessions, KpiCollector.getInstance(), scheduler);
            } catch (ProcessingException e) {
                Log2.warning("V3D-EQ-MANAGER", e.getMessage());
                return null;
            }
        }

        return null;
    }

    /**
     * The uploader takes the alpha component, the engine's task C, the spool folders and the two
     * constructor flags in that order.
     */
    private AsyncKpiTask buildSchedulerTask(final SpoolerTaskConfig config) {
        final SpoolerConfig spoolerConfig = new ScheduledTaskMapper().fromScheduledTask(config);
        final Uploader uploader = new Uploader(context, configStore.getAlpha(),
                engine.getTaskC(), spoolerConfig, kpiHelper, kpiStore,
                flagOne, flagTwo, looper);
        return new AsyncKpiTask(uploader);
    }

    private LogTaskRunner buildLogTask(final Job o)
    {
        // Log files sit in a logs folder under the app's files directory.
        final File logDir = new File(context.getFilesDir() + "/logs");
        return new LogTaskRunner(configStore.getGamma(), engine.getTraceUploader(), logDir, looper);
    }

    private ScenarioTask buildScenarioTask(final ScheduleTask scheduleTask) {
        final ScenarioDefinition scenarioConfig = (new TaskConverter()).toRecord(scheduleTask);

        return new ScenarioTask(context, scenarioConfig, new ServiceCache(context)
                .getOrCreate("scenario_manager"),
                new PermissionHelper(context.getApplicationContext()), helper,
                kpiStore, scheduler, pluginRegistry.getElementsOfType(KpiEnrichmentPlugin.class), looper);
    }

    /**
     * Built the same way as the boot task apart from the mapper, and wrapped as a
     * ConfigurationTask instead of a ConfigFetchTask.
     */
    private ConfigurationTask buildScheduledTask(final DefaultScanConfig scanConfig) {
        final CollectionStepConfig stepConfig = new CollectionTaskFactory().toStepConfig(scanConfig);
        final ConfigUpdater updater = new ConfigUpdater(context, configStore.getDelta(), stepConfig, taskSettings,
                settings, scheduler, kpiStore.getSettings(),
                new ClientSession(context, SpoolFolders.getRootDir(context)), helper, loadConfigurationPlugin());
        return new ConfigurationTask(updater, kpiBuilder, kpiStore);
    }

    /**
     * Mirrors the data-session builder for RAT tracking: one tracker per SIM over a shared
     * connectivity aggregator. A ProcessingException is logged and, like a missing telephony
     * manager, gives null. The config mapping runs before the try block, so its failures are not
     * caught here.
     */
    private RatAlarmTask buildRatTask(final RatAlarmTaskConfig config) {
        final RatProbeConfig probeConfig = new ScheduledTaskBuilder().toProbeConfig(config);
        try {
            final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                final ConnectivityCube aggregator = (ConnectivityCube) DatabaseRegistry.getInstance()
                        .getDataDatabase()
                        .getCube(ConnectivityCube.class);
                final RatDataSource dataSource = new RatDataSource(aggregator);
                final List<TbmRatTracker> trackers = new ArrayList<TbmRatTracker>();
                final List<SimIdentifier> simArray = (List<SimIdentifier>) requestBuilder.getSimList();
                for (final SimIdentifier sim : simArray) {
                    // Per-SIM store names follow the slot index, for example "TBM_RAT_0" for slot
                    // 0.
                    final TbmKpiStore tracker = new TbmKpiStore(context, String.valueOf("TBM_RAT_" + sim.getSlotIndex()));
                    trackers.add(new TbmRatTracker(sim, tracker, probeConfig, scheduler,
                            configStore.getIota(), dataSource));
                }
                return new RatAlarmTask(trackers, KpiCollector.getInstance(), scheduler);
            }
        } catch (ProcessingException e) {
            Log2.warning("V3D-EQ-MANAGER", e.getMessage());
        }
        return null;
    }

    /**
     * Chooses the task kind from getMaxRetries. A value of 0 builds a providers-update task, while
     * 1 and 2 both build a MidnightTask but map the config with different mappers. Any other value
     * returns null.
     */
    private ApplicationStatisticsCubeBase buildTaskByType(final ScheduleConfig config) {
        switch (config.getMaxRetries()) {
            case 0:
                final TestScenario periodicTask = new PeriodicScheduleMapper().map2(config);
                return new ProvidersUpdateTask(context, configStore.getEpsilon(), periodicTask,
                        scheduler, helper, DatabaseRegistry.getInstance().getDataDatabase());
            case 1:
                final TestScenario oneShotTask = new ScheduleJobBuilder().map2(config);
                // The KPI generation at the scenario's interval (TaskListBuilder adds it when the
                // interval is not the day the midnight task covers): the midnight task's work.
                return new MidnightTask(context, configStore.getEpsilon(), oneShotTask,
                        scheduler, helper, DatabaseRegistry.getInstance().getDataDatabase());
            case 2:
                final TestScenario midnightTask = new ScheduledTaskFactory().map2(config);
                return new MidnightTask(context, configStore.getEpsilon(), midnightTask,
                        scheduler, helper, DatabaseRegistry.getInstance().getDataDatabase());
        }

        return null;
    }

    /**
     * Returns the first registered configuration plugin, or null when none is registered.
     */
    private ConfigurationPlugin loadConfigurationPlugin()
    {
        final List<ConfigurationPlugin> plugins = pluginRegistry.getElementsOfType(ConfigurationPlugin.class);
        return plugins.isEmpty() ? null : plugins.get(0);
    }

    /**
     * Branches are tested in order and the first matching instanceof wins. A class matching two
     * config types is therefore built by the earlier branch, and reordering branches can change
     * which executor is built.
     */
    public TaskExecutor createTask(final SchedulableTask task) {
        if (task instanceof Job) {
            return buildLogTask((Job) task);
        } else if (task instanceof SpoolerTaskConfig) {
            return buildSchedulerTask((SpoolerTaskConfig) task);
        } else if (task instanceof DefaultScanConfig) {
            return buildScheduledTask((DefaultScanConfig) task);
        } else if (task instanceof ConfigFetchTaskConfig) {
            return buildBootTask((ConfigFetchTaskConfig) task);
        } else if (task instanceof SchedulePolicy) {
            return buildCellTask((SchedulePolicy) task);
        } else if (task instanceof ScheduleTask) {
            return buildScenarioTask((ScheduleTask) task);
        } else if (task instanceof RetryTask) {
            return buildScanTask((RetryTask) task);
        } else if (task instanceof ScheduleConfig) {
            return buildTaskByType((ScheduleConfig) task);
        } else if (task instanceof BatteryAlarmTaskConfig) {
            return buildBatteryTask((BatteryAlarmTaskConfig) task);
        } else if (task instanceof RatAlarmTaskConfig) {
            return buildRatTask((RatAlarmTaskConfig) task);
        } else if (task instanceof ScheduledTask) {
            return buildTbmDatTask((ScheduledTask) task);
        } else if (task instanceof TriggerResult) {
            return buildPostProcessingTask();
        }
        // An unrecognized task type gives null, as do the builders that return null on failure, so
        // callers must handle a null executor.
        return null;
    }
}

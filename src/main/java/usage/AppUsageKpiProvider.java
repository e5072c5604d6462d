package usage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.errors.ProcessingException;
import app.privacy.AnonymousFilter;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;

import converter.UsageConverter;

import lifecycle.StopReason;

import event.kpi.AppUsageChangedEvent;

import app.monitor.ApplicationUsageBucket;
import app.monitor.ApplicationUsageDao;
import app.monitor.ApplicationUsageDatabase;
import app.monitor.ConfigMapper;
import app.monitor.ConfigurationManager;
import app.monitor.CubeProvider;
import app.monitor.DatabaseRegistry;
import app.monitor.DateKeyHelper;
import app.monitor.EventDatabase;
import app.monitor.KpiProviderService;
import app.monitor.JsonFileStore;
import app.monitor.KpiProvider;
import app.monitor.LauncherPackageDetector;
import app.monitor.PermissionHelper;
import app.monitor.ProviderConfig;
import app.monitor.ProviderFactory2;
import app.monitor.ReportMapper;
import app.monitor.ReportRecord;
import app.monitor.SampleStore;
import app.monitor.SimCardManager;
import app.monitor.TaskManager;
import app.monitor.TimeUtils;
import app.monitor.UserInterfaceCube;
import vallelix.TimedValueStore;
import vallelix.UsageQuery;
import vallelix.UsageRequestBuilder;

import location.client.LocationClient;

import logging.Log2;


import sim.SimIdentifier;

import trigger.TriggerDataFactory;
import trigger.TriggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * This implementation of a kpi provider try to periodically update the local database with the incomming usage from the Android platform.
 */
public class AppUsageKpiProvider extends KpiProvider implements UsageListener, SampleStore, CubeProvider.CubeListener {

    /**
     * The usage thread to receive local system notification for application usage
     */
    private ApplicationUsageThread usageThread;

    /**
     * The database to store local data
     */
    private ApplicationUsageDao usageDao;

    /**
     * The data to collect all the usage state
     */
    private UsageQuery usageQuery;

    /**
     * The event handler instance
     */
    private UsageEventHandler eventHandler;

    /**
     * The event source to be notify when a new event is collected
     */
    private DateKeyHelper cubeSink;

    /**
     * A collector of event
     */
    private TriggerManager collector;

    /**
     * The event general settings
     */
    private final TaskManager settings;

    /**
     * The user preferences
     */
    private final SimCardManager preferences;

    /**
     * The usage converter to convert to and from a list of @{@link ApplicationUsageBucket}
     */
    private final UsageConverter usageConverter;

    /**
     * A conversion to generate @{@link ReportRecord} entries for the event sink
     */
    private final ReportMapper eventMapper;

    /**
     * Registers with the data database, so onInitialized later runs and can attach the event sink.
     * The trailing 2 is passed to the superclass unchanged.
     */
    public AppUsageKpiProvider(Context appContext, ProviderConfig config, ConfigurationManager initParams, PermissionHelper permissionHelper, KpiProviderService.KpiEventCallback callback, TaskManager settings, KpiProviderService host, LocationClient locationClient, Looper backgroundLooper) {
        super(appContext, config, initParams, permissionHelper, host, locationClient, backgroundLooper, callback, 2);
        // Store parameters
        this.settings = settings;
        this.preferences = new ProviderFactory2(appContext, new AnonymousFilter(false, Collections.emptyList()));
        this.usageConverter = new UsageConverter(new LauncherPackageDetector(appContext));
        this.eventMapper = new ReportMapper();
        // listen to database cube to retrieve the event sink source when it become available
        DatabaseRegistry.getInstance().getDataDatabase().addListener(this);
    }

    @Override
    public ArrayList getSupportedKpis() {
        // Returns null, not an empty list, so callers must handle null.
        return null;
    }

    @Override
    public void flush() {
        Log2.verbose("V3D-EQ-KPI-PROVIDER", "update usage information");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log2.info("V3D-EQ-KPI-PROVIDER", "alertPermissionsChange()");

        // Start the provider if the usage stats access is granted
        if (requirementChecker.hasUsageStatsAccess()) {
            start2();
            return;
        }
        stop();
    }

    /**
     * Synchronized with stop. While started, a second call does nothing; it also does nothing when
     * the usage stats access is not granted or the config is disabled.
     */
    @Override
    public synchronized void start2() {
        // Check if already started
        if (!isStarted() && requirementChecker.hasUsageStatsAccess() && ((ProviderConfig) getConfig()).isEnabled()) {
            // Start the thread
            this.usageThread = new ApplicationUsageThread();
            // The thread must be started before getLooper is called when the handler is built;
            // HandlerThread.getLooper returns null for a thread that is not alive.
            this.usageThread.start();

            // Create the local database
            this.usageDao = new ApplicationUsageDao(appContext, new ApplicationUsageDatabase(appContext));

            // Create the usage helper object
            this.usageQuery = new UsageQuery(appContext, usageDao);

            // Create the local storage
            TimedValueStore dataStorage = new TimedValueStore(new JsonFileStore(appContext, "com.v3d.equalcore.app_usage_data.json"));

            // Create the event handler
            this.eventHandler = new UsageEventHandler(usageThread.getLooper(), appContext, usageDao, dataStorage, AppUsageKpiProvider.this, preferences);

            // Register the gateway collector
            this.collector = new TriggerManager(new UsageSourceFactory(getAppContext(), settings, taskScheduler, (ProviderConfig) getConfig(), true), new TriggerDataFactory().createTriggerMap(appContext, taskScheduler, preferences), preferences, null, eventHandler);
            // Trigger data comes from the default SIM, or SimIdentifier.INVALID when there is
            // none. It is set before the collector starts.
            this.eventHandler.setTriggerData(collector.buildTriggerData((SimIdentifier) preferences.getDefaultSim().orElse(SimIdentifier.INVALID)));
            this.collector.start();
            // Set last, so isStarted is true only once every part exists. If construction throws,
            // the flag stays false and a later call builds everything again.
            started.set(true);
        }
    }

    /**
     * The collector stops before the looper quits, so it queues no new actions. quitSafely still
     * runs the messages already due.
     */
    @Override
    public synchronized void stop() {
        // Stop provider
        if (isStarted()) {
            // If the thread is already dead, no teardown runs, but the flag is still cleared.
            if (usageThread != null && usageThread.isAlive()) {
                // Stop the gateway collector
                if (collector != null) {
                    this.collector.stop();
                    if (eventHandler != null) {
                        this.eventHandler.updateTriggerData(collector.buildTriggerData((SimIdentifier) preferences.getDefaultSim().orElse(SimIdentifier.INVALID)));
                    }
                }

                // Close the database on the usage thread, after the pending work that uses it
                if (usageDao != null) {
                    final ApplicationUsageDao dao = this.usageDao;
                    new Handler(usageThread.getLooper()).post(() -> dao.close());
                }

                // Stop the local thread
                usageThread.quitSafely();
            }

            // Flag service as stopped
            started.set(false);
        }
    }

    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface activeKpi) {
        // All three matching methods throw on any call.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean matchesKpi(EQKpiInterface activeKpi) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean accepts(EQKpiInterface intentKpi) {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashSet getDependencies() {
        // The only dependency is EVENT_APP_USAGE, the same key every dispatched event uses.
        return new HashSet() {
            {
                add(StopReason.EVENT_APP_USAGE);
            }
        };
    }

    @Override
    public void onDatabaseReady(SQLiteDatabase database) {

    }

    @Override
    public void onInitialized() {
        /*
         * Obtain a reference associated to the current event cube
         */
        EventDatabase cubeProvider = DatabaseRegistry.getInstance().getEventDatabase();
        // The sink is created only when the config is forced. Otherwise cubeSink stays null and
        // only the dispatch path runs. A ProcessingException is logged and leaves the sink unset.
        cubeProvider.addListener(new CubeProvider.CubeListener() {
            @Override
            public void onDatabaseReady(SQLiteDatabase database) {

            }
            @Override
            public void onInitialized() {
                try {
                    // Get the associated save
                    UserInterfaceCube save = (UserInterfaceCube) cubeProvider.getCube(UserInterfaceCube.class);

                    // Try to obtain an event source
                    if (((ProviderConfig) getConfig()).isForced()) {
                        AppUsageKpiProvider.this.cubeSink = new DateKeyHelper(save);
                    }
                } catch (ProcessingException e) {
                    Log2.error("V3D-EQ-KPI-PROVIDER", e.getMessage() + " (" + e + ")");
                }
            }
        });
    }

    /**
     * Before start2 has created usageQuery, this returns an empty list. The subscriber filter uses
     * the phone state of the default SIM, or "" when there is none.
     */
    @Override
    public ArrayList getSamples(long startTime, long endTime) {
        // Generate the samples
        UsageRequestBuilder query = new UsageRequestBuilder();
        if(usageQuery != null) {
            return usageConverter.convert(
                    query.build(startTime, endTime,
                                    usageQuery.getSubscriberFilter(startTime, (String) preferences.getPhoneStateFor(preferences.getDefaultSim()).orElse("")),
                                    usageQuery.getBoundaries(startTime, endTime)
                    )
            );
        }
        return new ArrayList<>();
    }

    @Override
    public void reset() {
        // Delete old data
        if (usageDao != null) {
            // Does nothing until start2 has created the database.
            this.usageDao.deleteOldUsage();
        }
    }

    /**
     * A specific @{@link HandlerThread} to handle trigger event
     */
    private static class ApplicationUsageThread extends HandlerThread {

        ApplicationUsageThread() {
            super("ApplicationUsageThread");
        }
    }

    /**
     * Called on the usage thread. Every bucket is dispatched, even when mapping returns null or no
     * sink exists, and all of them share the same "to" timestamp.
     */
    @Override
    public void onNewDataCollected(long from, long to) {
        // Log
        Log2.info("V3D-EQ-KPI-PROVIDER", "onNewDataCollected(" + TimeUtils.formatMillis(from, Locale.FRENCH) + ", " + TimeUtils.formatMillis(to, Locale.FRENCH) + ")");

        // Get the received samples
        UsageRequestBuilder query = new UsageRequestBuilder();
        if(usageQuery != null) {
            ArrayList samples = usageConverter.convert(
                    query.build(from, to,
                            usageQuery.getSubscriberFilter(from, (String) preferences.getPhoneStateFor(preferences.getDefaultSim()).orElse("")),
                            usageQuery.getBoundaries(from, to)
                    )
            );

            // Notify samples
            ConfigMapper converter = new ConfigMapper();
            for (Object item : samples) {
                ApplicationUsageBucket bucket = (ApplicationUsageBucket) item;
                // Convert to KPI
                ReportRecord message= eventMapper.map(bucket);
                // Create a default event source and push by hand
                if (cubeSink != null && message != null) {
                    cubeSink.putDate(message);
                }
                // Convert to client format
                AppUsageChangedEvent event = converter.toClientConfig(bucket);
                Log2.info("V3D-EQ-KPI-PROVIDER", "New usage event " + event);
                // Dispatch the event
                dispatchEventWithSnapshot(StopReason.EVENT_APP_USAGE, event, to, new EQSnapshotKpi());
            }
        }
    }
}

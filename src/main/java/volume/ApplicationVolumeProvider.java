/*
 * Monitors mobile data volume per application. start2 creates a handler thread, an ActionHandler
 * and a TriggerManager whose collectors come from CollectorFactory, with one set of trigger data
 * per SIM identifier. Collected records return through onNewDataCollected. That method writes them
 * to the volume table and, when logging is on, turns each into a dispatched event and a row in the
 * user interface cube. The table is loaded lazily in onInitialized once the database is ready, and
 * stop clears it. flush forces a synchronous collection for each SIM, and getSamples reads stored
 * volumes back.
 */
package volume;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;

import lifecycle.StopReason;
import app.errors.ProcessingException;
import app.monitor.AppDataUsageRecord;
import app.monitor.AppVolumeStore;
import app.monitor.ConfigurationManager;
import app.monitor.CubeDatabase;
import app.monitor.CubeProvider;
import app.monitor.DatabaseRegistry;
import app.monitor.DateKeyHelper;
import app.monitor.EventDatabase;
import app.monitor.KpiEventConverter;
import app.monitor.KpiProvider;
import app.monitor.KpiProviderService;
import app.monitor.MonitorSettings;
import app.monitor.PermissionHelper;
import app.monitor.ProviderFactory2;
import app.monitor.RemoteService;
import app.monitor.RemoteServiceProvider;
import app.monitor.SampleConverter;
import app.monitor.SampleStore;
import app.monitor.SimCardManager;
import app.monitor.SubscriptionIdResolver;
import app.monitor.TimeUtils;
import app.monitor.UserInterfaceCube;
import app.privacy.AnonymousFilter;
import app.volume.AppVolumeTable;
import event.kpi.VolumePerApplicationChangedEvent;
import location.client.LocationClient;
import logging.Log2;
import sim.SimIdentifier;
import trigger.TriggerData;
import trigger.TriggerDataFactory;
import trigger.TriggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * This class contains logic to monitor mobile application consumption
 */
public class ApplicationVolumeProvider extends KpiProvider implements CubeProvider.CubeListener, CollectCallback, SampleStore {

    /**
     * Replaced on every start2 and quit by stop.
     */
    private VolumeThread thread;
    /**
     * Null until onInitialized loads it and set back to null by stop; while null, no data is
     * stored and getSamples returns an empty list.
     */
    private AppVolumeTable table;
    private final KpiEventConverter kpiMapper;
    /**
     * Filled in start2 and shared with the TriggerManager; start2 empties it before filling it,
     * and stop empties it when a collector exists and the thread is live.
     */
    private final List identifiers = new ArrayList();
    private final KpiProviderService host;
    private ActionHandler handler;
    private final RemoteServiceProvider parser;
    private final CubeDatabase registry;
    /**
     * Created in start2 and kept after stop; flush only runs while it is non-null.
     */
    TriggerManager collector;
    private final SimCardManager subscriberInfo;
    /**
     * Set only when logging is enabled; while null, onNewDataCollected neither dispatches events
     * nor writes to the user interface cube.
     */
    private DateKeyHelper bucketWriter;
    private final SampleConverter bucketMapper;

    public ApplicationVolumeProvider(Context context,
                                     MonitorSettings settings,
                                     ConfigurationManager config,
                                     PermissionHelper permissions,
                                     KpiProviderService.KpiEventCallback callback,
                                     KpiProviderService host,
                                     LocationClient locationClient,
                                     Looper looper) {
        super(context,
                settings,
                config,
                permissions,
                host,
                locationClient,
                looper,
                callback,
                2);
        this.host = host;
        this.subscriberInfo = new ProviderFactory2(context, new AnonymousFilter(false, Collections.EMPTY_LIST));
        this.registry = DatabaseRegistry.getInstance().getDataDatabase();
        // Registering here is what makes the registry call onInitialized, which loads the table.
        this.registry.addListener(this);
        this.bucketMapper = new SampleConverter(new SubscriptionIdResolver(context));
        this.kpiMapper = new KpiEventConverter();

        this.parser = new RemoteServiceProvider(context);
    }

    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface kpi) {
        // Any call throws UnsupportedOperationException; accepts and matchesKpi behave the same
        // way.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStart() {
        super.onStart();

        Log2.info("V3D-APP-STATS", "alertPermissionsChange()");

        // Usage stats access decides whether collection starts or any running collection is
        // stopped.
        if (requirementChecker.hasUsageStatsAccess()) {
            start2();
        } else {
            stop();
        }
    }

    @Override
    public boolean accepts(EQKpiInterface kpi) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onInitialized() {

        try {
            // Loads only while table is null, so repeat initializations do nothing until stop
            // clears it; each reload also registers one more listener on the event database.
            if (table == null) {
                table = (AppVolumeTable) registry.getCube(AppVolumeTable.class);

                final EventDatabase database = DatabaseRegistry.getInstance().getEventDatabase();
                database.addListener(new CubeProvider.CubeListener() {
                    @Override
                    public void onInitialized() {
                        try {
                            UserInterfaceCube storage = (UserInterfaceCube) database.getCube(UserInterfaceCube.class);
                            // The cube writer exists only when logging is enabled.
                            if (((MonitorSettings)getConfig()).isLogging()) {
                                bucketWriter = new DateKeyHelper(storage);
                            }
                        } catch (ProcessingException e) {
                            // The error is only logged, and bucketWriter stays null.
                            Log2.error("V3D-APP-STATS", "" + e + " " + e.getMessage());
                        }
                    }

                    @Override
                    public void onDatabaseReady(SQLiteDatabase db) {}
                });
            }

        } catch (ProcessingException e) {
            Log2.error("V3D-APP-STATS", "" + e + " " + e.getMessage() );
        }
    }

    @Override
    public boolean matchesKpi(EQKpiInterface kpi) {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashSet getDependencies() {
        // A single dependency, the application volume event.
        return new HashSet() {{
            add(StopReason.EVENT_APP_VOLUME);
        }};
    }

    @Override
    public ArrayList getSupportedKpis() {
        // Returns null, not an empty list.
        return null;
    }

    @Override
    public synchronized boolean onNewDataCollected(ArrayList data) {
        Log2.verbose("V3D-APP-STATS", "onNewDataCollected()");

        boolean updated = false;
        if (table != null) {
            Log2.debug("V3D-APP-STATS", "Insert new buckets: " + data);
            // What the table's containsDate returns becomes the result, and in ActionHandler a
            // true result triggers the batch flush.
            updated = new DateKeyHelper(table).containsDate(data);
            if (bucketWriter != null) {
                List bucketsList = new ArrayList<>();
                for (Object o : data) {
                    AppDataUsageRecord record = (AppDataUsageRecord) o;
                    // Records named DURATION still reach the table above but produce no event and
                    // no cube row.
                    if (!"DURATION".equals(record.getAppName())) {
                        VolumePerApplicationChangedEvent event = bucketMapper.convertRecord(record);
                        bucketsList.add(kpiMapper.convert(event));
                        // Each remaining record is dispatched as an EVENT_APP_VOLUME event stamped
                        // with the current time and a new empty snapshot.
                        dispatchEventWithSnapshot(StopReason.EVENT_APP_VOLUME, event, System.currentTimeMillis(), new EQSnapshotKpi());

                    }
                }
                // The return value for the cube write is ignored; only the table result counts.
                bucketWriter.containsDate(bucketsList);
            }
        }

        return updated;
    }

    /**
     * Invoke this method to start manually the collect
     */
    @Override
    public void flush() {

        Log2.verbose("V3D-APP-STATS", "update volume information");

        TriggerManager localCollector = collector;
        if (localCollector != null) {
            // Uses the SIM list built by start2, or a fresh one from getIdentifiers when that list
            // is empty, for example after stop has cleared it.
            List simIdentifier = (!identifiers.isEmpty() ? identifiers : this.getIdentifiers());

            ActionHandler localHandler = this.handler;
            if (localHandler != null) {
                Log2.verbose("V3D-APP-STATS", "sim identifier: " + simIdentifier);

                // SIMs are processed one after another, and each call blocks until its action's
                // completion runs.
                for (Object identifier : simIdentifier) {
                    // Calling this method means that the update will be done synchronously
                    localHandler.updateSync(localCollector.buildTriggerData((SimIdentifier) identifier));
                }
            }
        }
    }

    @Override
    public synchronized void start2() {

        // Does nothing when already started.
        if (!isStarted()) {

            registry.addListener(this);

            // The previous thread is quit before it is replaced, so two volume threads never stay
            // in use at the same time.
            if (thread != null) {
                thread.quitSafely();
            }
            thread = new VolumeThread();
            thread.start();

            // The store is rooted in the app's private files directory.
            AppVolumeStore store = new AppVolumeStore(appContext.getFilesDir());

            handler = new ActionHandler(thread.getLooper(), appContext,
                    store, ((MonitorSettings)getConfig()).isGpsEnabled(), this);

            RemoteService server = parser.get();

            // Forced when there is no remote service or its version is 3. Because the factory gets
            // the negation, version 3 means the ConnectionSource collector is left out.
            boolean appCollectorForced = server == null || server.getVersion() == 3;
            CollectorFactory factory = new CollectorFactory(getAppContext(), host, ((MonitorSettings)getConfig()).isGpsEnabled(), true, !appCollectorForced, ((MonitorSettings)getConfig()).getLevel(), subscriberInfo);

            // The list is emptied and refilled in place because this same object is handed to the
            // TriggerManager below.
            identifiers.clear();
            identifiers.addAll(getIdentifiers());

            collector = new TriggerManager(factory,
                    new TriggerDataFactory().createTriggerMap(appContext, host, subscriberInfo),
                    subscriberInfo,
                    identifiers,
                    handler);

            // The collector and handler are built even when the service is disabled or has no
            // server. Nothing starts and started stays false, so the next start2 rebuilds
            // everything.
            if (!((MonitorSettings)getConfig()).isEnabled() || server == null) {
                Log2.info("V3D-APP-STATS", "Service is disabled");
                return;
            }

            // The handler is given trigger data for each SIM before the collector starts.
            for (Object identifier : identifiers) {
                TriggerData triggerData = collector.buildTriggerData((SimIdentifier) identifier);
                handler.setTriggerData(triggerData);
            }

            collector.start();
            // started is set only after the collector has started.
            started.set(true);

            Log2.info("V3D-APP-STATS", "Service is started");
        }
    }

    @Override
    public ArrayList getSamples(long startTs, long endTs) {
        // The French locale affects only how the range is formatted in the log.
        Locale localeFrench = Locale.FRENCH;
        Log2.info("V3D-APP-STATS", "Select bucket from application volume between " + TimeUtils.formatMillis(startTs, localeFrench) + " and " + TimeUtils.formatMillis(endTs, localeFrench));
        AppVolumeTable currentTable = table;
        if (currentTable == null) {
            return new ArrayList(0);
        } else {
            return currentTable.createCube().queryVolumes(startTs, endTs);
        }

    }

    @Override
    public synchronized void stop() {

        // Does nothing unless started.
        if (isStarted()) {

            Log2.verbose("V3D-APP-STATS", "stopProvider()");

            VolumeThread localThread = thread;
            // The collector stop and the cancelling of pending per-SIM actions only happen when
            // a collector exists.
            if (collector != null) {
                TriggerManager localCollector = collector;
                if (localCollector != null) {
                    localCollector.stop();
                }
                if (localThread != null && localThread.isAlive()) {
                    ActionHandler localHandler = handler;
                    if (localHandler != null) {
                        // Pending actions for each SIM are cancelled before the list is cleared,
                        // because the list is needed to build their trigger data.
                        for (Object identifier : identifiers) {
                            localHandler.cancel(collector.buildTriggerData((SimIdentifier) identifier));
                        }
                    }
                    identifiers.clear();
                }
            }

            if (localThread != null && localThread.isAlive()) {
                // quitSafely lets messages already due run before the looper exits. Clearing table
                // makes onNewDataCollected return false and lets onInitialized reload it.
                localThread.quitSafely();
                // Clearing table makes onNewDataCollected return false and lets onInitialized
                // reload the table later.
                table = null;
            }

            // started is cleared even when the thread was already dead or no collector existed.
            started.set(false);
        }
    }

    /**
     * Returns every SIM only if each one has phone state; if any lacks it, the whole list is
     * dropped. An empty result becomes the single INVALID identifier, so callers get at least one
     * entry. For example, two SIMs where the second lacks phone state give [INVALID].
     */
    protected List getIdentifiers() {

        final List<SimIdentifier> list = new ArrayList(subscriberInfo.getSimList());

        for (SimIdentifier i : list) {
            if (!subscriberInfo.hasPhoneState(i)) {
                list.clear();
                break;
            }
        }

        if (list.isEmpty()) list.add(SimIdentifier.INVALID);

        return list;
    }

    @Override
    public void onDatabaseReady(SQLiteDatabase db) {}

    /**
     * Deletes all stored volume rows, but only once the table is loaded; otherwise nothing
     * happens.
     */
    @Override
    public void reset() {
        AppVolumeTable currentTable = table;
        if (currentTable != null) {
            currentTable.deleteAll();
        }
    }

    @Override
    public void onError(Exception exception, String errorMessage) {
        // Collection errors are only logged; nothing is retried or stopped.
        Log2.warning("V3D-APP-STATS", "Error happens during collect: " + errorMessage + "(" + exception + ")");
    }

    /**
     * A named HandlerThread whose looper runs the ActionHandler.
     */
    private static class VolumeThread extends HandlerThread {

        VolumeThread() {
            super("ApplicationVolumeProvider");
        }
    }
}

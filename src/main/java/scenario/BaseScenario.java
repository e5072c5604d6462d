/*
 * Drives one measurement step from start to result. start stores the session values, may block for
 * radio data, and then either subscribes to trigger events under a timeout or runs pre-processing
 * at once. When pre-processing passes, failNotOverridden leads to onScanFailed, which collects an
 * IP address and posts runTest to the looper; runTest calls the subclass runStep only if the step
 * conditions hold. Every blocking reason becomes a KPI that goes through sendResult and then
 * finish. finish notifies resultListener at most once per instance, because finished is never
 * reset.
 */
package scenario;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import activity.ActivityInformation;

import com.priledex.eyeson.connectivity.ipaddress.IpAddressInformation;
import com.priledex.eyeson.connectivity.ipaddress.IpAddressInformationProvider;
import com.v3d.android.library.wifi.wifi.provider.WifiInformationProvider;
import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.EQRawDataBase;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.base.ScoringKpi;
import com.v3d.equalcore.internal.kpi.base.ShooterKpi;
import com.v3d.equalcore.internal.kpi.part.EQActivityKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.network.ConnectionState;

import lifecycle.StopReason;

import app.monitor.filter.FilterReason;

import gps.configuration.GpsConfiguration;

import kotlin.Unit;

import event.kpi.RadioUpdatedEvent;

import app.events.LocationInformation;

import location.client.LocationClient;
import location.client.LocationRequest;

import logging.Log2;
import app.monitor.ActivityKpiMapper;
import app.monitor.BootMessage;
import app.monitor.CallSessionListener;
import app.monitor.CellContext;
import app.monitor.CellContextFactory;
import app.monitor.NetworkConnectivityMonitor;
import app.monitor.FailureReasonFormatter;
import app.monitor.GpsKpiMapper;
import app.monitor.GpsStatusUpdater;
import app.monitor.KpiDispatcher;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.ModeStrategyFactory;
import app.monitor.NetworkTypeResult;
import app.monitor.ReasonResolver;
import app.monitor.ReasonResolverFactory;
import app.monitor.ScanUtils;
import app.monitor.ScenarioCallbacks;
import app.monitor.SimCardManager;

import app.carrier.aggregation.RadioCallback;
import app.carrier.aggregation.RadioInformationProvider;

import app.wifiscan.ScanCallback;

import measurement.SessionMode;

import sim.SimIdentifier;

import app.privacy.AnonymousFilter;

import app.probe.SimInformationExtended;
import app.probe.SimInformationManager;

import app.steps.StepConfig;
import app.steps.StepTriggerConfig;

import app.wifi2.WifiInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply doRun, createStepResult, runStep, getSteps and createKpi. They may override
 * failNotOverridden to run their own scan and then call onScanSuccess or onScanFailed on the
 * callback they receive.
 */
public abstract class BaseScenario<T extends StepConfig> implements ScanCallback, RadioCallback {
    /**
     * Shared by all instances. collectResults uses it to copy each location update into the KPI's
     * GPS part.
     */
    protected static final GpsKpiMapper gpsKpiMapper = new GpsKpiMapper();
    protected static final ActivityKpiMapper activityKpiMapper = new ActivityKpiMapper();
    private final Context context;
    /**
     * Also the lock that onTimeout and the trigger listener's onKpiEvent both synchronize on.
     */
    protected final KpiProviderService kpiProvider;
    /**
     * start copies its triggers and filters into new lists, so extractScreenEvents never removes
     * items from the request's own lists.
     */
    protected final T kpiRequest;
    protected final ManagerRegistry managerRegistry;
    /**
     * Supplies the default SIM that radio trigger events are compared against.
     */
    protected SimCardManager simCardManager;
    private final ReasonResolverFactory resolverFactory;
    private final ModeStrategyFactory strategyFactory;
    private final FailureReasonFormatter reasonFormatter;
    protected final GpsStatusUpdater gpsStatusUpdater;
    /**
     * Decides per KPI whether it is posted. sendResult, handleBaseResult and onRequestFinished all
     * consult it.
     */
    protected final KpiTerminationChecker sendPolicy;
    protected final Looper looper;
    /**
     * Bound to the scenario looper. The timeout runnable and every finishCollection callback run
     * here.
     */
    protected final Handler handler;
    protected final LocationClient locationClient;
    /**
     * Set in start along with resultListener, startTime and retryCount. onCollectionFinished reads
     * them back to call runTest.
     */
    private SessionMode testMode;
    private ScenarioCallbacks resultListener;
    private long startTime;
    private int retryCount;
    /**
     * Trigger subscription created in start. It is detached on timeout, after an accepted event's
     * pre-processing, and in cancelTest.
     */
    private CallSessionListener pendingEventListener;
    /**
     * sendResult stamps this onto every non-null KPI. It holds the accepted trigger's id, or
     * RESERVED_ALARM_TBM when no trigger is awaited.
     */
    protected StopReason eventId;
    /**
     * Filled by onIpReady or onIpCollected before runTest. It stays null when the technology is
     * neither cellular nor Wi-Fi.
     */
    protected IpAddressInformation ipCallback;
    /**
     * Replaced by the provider's list in start or by onRadioChanged. An empty list means no radio
     * information has arrived yet.
     */
    private List radioInformations;
    /**
     * Its count is one, so the first onRadioChanged that carries data releases the wait in start.
     */
    private final CountDownLatch radioLatch;
    protected final List stepEvents;
    /**
     * Maps each KPI to its latest location request so cancelRequest can cancel it. An extra scan
     * replaces the KPI's first entry.
     */
    protected final Map locationRequests;
    /**
     * This flag is set by whichever comes first, the trigger event or the timeout. Both read and
     * write it under the kpiProvider lock, so only one of them proceeds.
     */
    private boolean timedOut;
    /**
     * Set only when the awaited triggers give a timeout. cancelTest removes it from the handler.
     */
    private Runnable timeoutRunnable;
    /**
     * Once true, finish stops notifying resultListener, both resolvers are bypassed with CANCELED,
     * and IP collection is skipped.
     */
    private boolean finished;
    /**
     * Built once, at the end of the constructor, and used by every resolver and reason formatter
     * call.
     */
    private final CellContext cellContext;
    /**
     * start pulls SCREEN_ON and SCREEN_OFF triggers out of the trigger list. They are passed to
     * the pre-processing resolver instead of being awaited as events.
     */
    private static final List screenEvents;
    /**
     * May be null if the system service lookup returns nothing. Each battery log then prints null.
     */
    BatteryManager batteryManager;

    static {
        screenEvents = new ArrayList() {
            {
                add(StopReason.SCREEN_ON);
                add(StopReason.SCREEN_OFF);
            }
        };
    }

    public BaseScenario(Context context,
                        T kpiRequest,
                        KpiTerminationChecker sendPolicy,
                        ManagerRegistry managerRegistry,
                        KpiProviderService providerHost,
                        AnonymousFilter simConfiguration,
                        List stepEvents,
                        Looper looper) {
        eventId = null;
        radioInformations = new ArrayList();
        radioLatch = new CountDownLatch(1);
        locationRequests = new HashMap();
        timedOut = false;
        finished = false;
        ipCallback = null;
        this.context = context;
        this.kpiRequest = kpiRequest;
        this.managerRegistry = managerRegistry;
        kpiProvider = providerHost;
        this.stepEvents = stepEvents;
        this.looper = looper;
        simCardManager = new SimCardManager(context, simConfiguration);
        resolverFactory = new ReasonResolverFactory();
        strategyFactory = new ModeStrategyFactory();
        reasonFormatter = new FailureReasonFormatter();
        gpsStatusUpdater = new GpsStatusUpdater(kpiRequest);
        this.sendPolicy = sendPolicy;
        this.handler = new Handler(looper);
        // The combined location provider serves every location request made in collectResults.
        locationClient = providerHost.getDataSources().getCombinedProvider();
        batteryManager = (BatteryManager) context.getSystemService("batterymanager");
        // Must stay last, because it reads managerRegistry and kpiProvider, which are assigned
        // above.
        cellContext = createCellContext();
    }

    /**
     * Detaches the listener through notifyProvidersChanged, the same call cancelTest makes. A null
     * listener, which start passes when no trigger is awaited, is ignored.
     */
    private void unregisterEventListener(CallSessionListener pendingEventListener) {
        Log2.verbose("V3D-EQ-SCENARIO", "unregisterEventListener()");
        if (pendingEventListener != null) {
            this.kpiProvider.notifyProvidersChanged(pendingEventListener);
        }
    }

    /**
     * Runs on the looper after the largest trigger timeout. It is a no-op if an event already
     * arrived. cancelTest removes the pending timer.
     */
    private void onTimeout(final SessionMode sessionMode, final long startTime, final int retryCount) {
        synchronized (this.kpiProvider) {
            if (!this.timedOut) {
                Log2.info("V3D-EQ-SCENARIO", "Timeout to receive event has expired. Will cancel the KPI.");
                this.timedOut = true;
                this.unregisterEventListener(this.pendingEventListener);
                // Reports NO_EVENT_RECEIVED as a KPI built by createKpi with b false, so the
                // policy alone decides whether it is posted before finish runs.
                this.sendResult(this.createKpi(sessionMode, startTime, retryCount, this.reasonFormatter.describeReason(NetworkTypeResult.ofType(FilterReason.NO_EVENT_RECEIVED), this.cellContext)), false, System.currentTimeMillis());
            }
        }
    }

    /**
     * Synchronized on this, which is a separate lock from kpiProvider. It is entered from
     * onKpiEvent while that lock is held, or directly from start.
     */
    private synchronized void runPreProcessing(final SessionMode sessionMode, final long startTime, final int retryCount, final List filters, final List screenTriggers, final CallSessionListener callSessionListener) {
        if (this.debugEnabled()) {
            final StringBuilder sb = new StringBuilder();
            final BatteryManager batteryManager = this.batteryManager;
            Integer current;
            if (batteryManager != null) {
                // Reported in microamperes.
                current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            } else {
                current = null;
            }
            Log2.verbose("BATTERY-CONSUMPTION", sb.append(current).append(" microamperes").toString());
        }
        // Built on each call from the copied filters and the screen triggers extracted in start,
        // with this scenario as its context.
        final ReasonResolver preProcessingResolver = this.resolverFactory.createPreProcessingResolver(this, filters, screenTriggers);
        NetworkTypeResult reason;
        // A scenario already finished, for example one cancelled in SSM, is forced to CANCELED so
        // no scan or step starts.
        if (this.finished) {
            reason = NetworkTypeResult.ofType(FilterReason.CANCELED);
        }
        else {
            reason = preProcessingResolver.resolveReason(this.cellContext);
        }
        // A default result means nothing blocks. The listener is released and failNotOverridden
        // starts the subclass scan; the base version goes straight to onScanFailed and IP
        // collection.
        if (reason.isDefault()) {
            this.unregisterEventListener(callSessionListener);
            this.failNotOverridden(this.cellContext, this);
        }
        else {
            Log2.verbose("V3D-EQ-SCENARIO", "Pre processing requirements are not met : " + reason.getType());
            this.unregisterEventListener(callSessionListener);
            // Any blocking reason ends the step with a KPI built by createKpi and the formatted
            // reason text.
            this.sendResult(this.createKpi(sessionMode, startTime, retryCount, this.reasonFormatter.describeReason(reason, this.cellContext)), false, System.currentTimeMillis());
        }
    }

    /**
     * Runs on the looper through onCollectionFinished and checks step-level conditions against the
     * cell context once IP collection is done.
     */
    private synchronized void runTest(final SessionMode sessionMode, final long startTime, final int retryCount, final CellContext cellContext) {
        Log2.verbose("V3D-EQ-SCENARIO", "runTest()");
        if (this.debugEnabled()) {
            final StringBuilder sb = new StringBuilder();
            final BatteryManager batteryManager = this.batteryManager;
            Integer current;
            if (batteryManager != null) {
                current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            }
            else {
                current = null;
            }
            Log2.verbose("BATTERY-CONSUMPTION", sb.append(current).append(" microamperes").toString());
        }
        // Built from the subclass steps, the session mode, the request and stepEvents.
        final ReasonResolver stepResolver = this.resolverFactory.createStepResolver(this.getSteps(), sessionMode, this.getRequest(), this.stepEvents);
        NetworkTypeResult reason;
        if (this.finished) {
            reason = NetworkTypeResult.ofType(FilterReason.CANCELED);
        }
        else {
            reason = stepResolver.resolveReason(cellContext);
        }
        if (reason.isDefault()) {
            Log2.verbose("V3D-EQ-SCENARIO", "conditions met, start the test()");
            // Only a default result reaches runStep, the subclass hook that performs the
            // measurement.
            this.runStep(sessionMode, startTime, retryCount);
        }
        else {
            // The strategy for this session mode maps the reason type to an action code.
            final int resolveAction = this.strategyFactory.createStrategy(sessionMode).getValue(reason.getType());
            Log2.debug("V3D-EQ-SCENARIO", "Won't start step for reason : " + reason.getType());
            // Action 5 reports the failure through a KPI, any other action through a step result
            if (resolveAction == 5) {
                this.sendResult(this.createKpi(sessionMode, startTime, retryCount, this.reasonFormatter.describeReason(reason, cellContext)), false, System.currentTimeMillis());
            }
            else {
                this.sendResult(this.createStepResult(sessionMode, startTime, retryCount, this.reasonFormatter.describeReason(reason, cellContext)), false, System.currentTimeMillis());
            }
        }
    }

    /**
     * Wi-Fi callback. It stores the address and schedules runTest through finishCollection, and
     * returns Unit to fit the Kotlin function type.
     */
    private Unit onIpCollected(final IpAddressInformation ipCallback) {
        this.ipCallback = ipCallback;
        this.finishCollection(null);
        return Unit.INSTANCE;
    }

    /**
     * Changes the given list: matching triggers are removed from it and returned separately. For
     * example, [SCREEN_ON, X] leaves [X] and returns [SCREEN_ON]. The explicit Iterator makes
     * removal during the loop legal, where for-each would throw ConcurrentModificationException.
     */
    private List extractScreenEvents(final List triggers) {
        final ArrayList screenTriggers = new ArrayList();
        final Iterator<StepTriggerConfig> iterator = triggers.iterator();
        while (iterator.hasNext()) {
            final StepTriggerConfig stepTriggerConfig = iterator.next();
            if (screenEvents.contains(stepTriggerConfig.getEvent())) {
                screenTriggers.add(stepTriggerConfig);
                iterator.remove();
            }
        }
        return screenTriggers;
    }

    private void collectIpBeforeRunningTest() {
        Log2.verbose("V3D-EQ-SCENARIO", "collectIpBeforeRunningTest()");
        // Once finished is true, nothing is posted, so runTest never runs after a cancellation in
        // SSM.
        if (!this.finished) {
            final IpAddressInformationProvider ipProvider = this.kpiProvider.getDataSources().getIpAddressProvider();
            // Cellular generations request the IP for the cell context's subscription, and Wi-Fi
            // requests the Wi-Fi address. Any other technology goes straight to finishCollection
            // without an IP.
            switch (this.cellContext.getTechnology().getTechnologyBearer().getGeneration()) {
                case NORM_2G:
                case NORM_3G:
                case NORM_4G:
                case NORM_5G:
                case NORM_GSM: {
                    ipProvider.requestIpAddressBySubscriptionId(this.cellContext.getSubscriptionId(), info -> this.onIpReady(info));
                    break;
                }
                case WIFI: {
                    ipProvider.requestWifiIpAddress(info -> this.onIpCollected(info));
                    break;
                }
                default: {
                    this.finishCollection(null);
                    break;
                }
            }
        }
    }

    /**
     * Null KPIs are dropped. Otherwise the KPI is wrapped with an isResult extra and dispatched
     * through the manager registry.
     */
    private void sendKpi(final EQKpiInterface eqKpiInterface) {
        if (eqKpiInterface != null) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("isResult", true);
            KpiDispatcher.postEnvelope(new BootMessage(eqKpiInterface, bundle), this.managerRegistry);
        }
    }

    private CellContext createCellContext() {
        final NetworkConnectivityMonitor contextSource = this.managerRegistry.getDataConnectivityManager();
        return new CellContextFactory().create(this.kpiProvider, contextSource);
    }

    /**
     * In SSM this cancels the KPI's location request and returns cancelRequest's result, which is
     * true in this class. In other modes it stops GPS and activity collection, posts the KPI if
     * the policy allows, and returns true. A null KPI also returns true.
     */
    private boolean handleBaseResult(final EQKpiBase eqKpiBase) {
        boolean cancelRequest = true;
        if (eqKpiBase != null) {
            if (eqKpiBase.getMode() == SessionMode.SSM) {
                cancelRequest = this.cancelRequest(eqKpiBase);
            }
            else {
                this.kpiProvider.stopCollecting(eqKpiBase.getGpsInfos());
                this.kpiProvider.stopCollecting(eqKpiBase.getActivity());
                if (this.sendPolicy.shouldSend(eqKpiBase)) {
                    this.sendKpi(eqKpiBase);
                }
            }
        }
        return cancelRequest;
    }

    private boolean debugEnabled() {
        return true;
    }

    /**
     * Posted by finishCollection. It replays the mode, start time and retry count stored by start
     * into runTest.
     */
    private void onCollectionFinished() {
        Log2.verbose("V3D-EQ-SCENARIO", "onCollection finished");
        this.runTest(this.testMode, this.startTime, this.retryCount, this.cellContext);
    }

    /**
     * Cellular callback. It stores the address and schedules runTest, the same way as
     * onIpCollected.
     */
    private Unit onIpReady(final IpAddressInformation ipCallback) {
        this.ipCallback = ipCallback;
        this.finishCollection(null);
        return Unit.INSTANCE;
    }

    /**
     * Converts each trigger timeout to milliseconds using that trigger's own TimeUnit and keeps
     * the largest; for example, 30 SECONDS and 2 MINUTES give 120000. An empty list returns null,
     * so no timer is posted.
     */
    private Long getMaxDuration(final List triggers) {
        if (triggers.size() > 0) {
            final Iterator<StepTriggerConfig> iterator = triggers.iterator();
            long max = 0L;
            while (iterator.hasNext()) {
                final StepTriggerConfig stepTriggerConfig = iterator.next();
                max = Math.max(max, stepTriggerConfig.getTimeUnit().toMillis(stepTriggerConfig.getTimeout()));
            }
            return max;
        }
        return null;
    }

    /**
     * Runs once location collection for a KPI has ended. finish receives the KPI only if the
     * policy allowed sending, and null otherwise.
     */
    private void onRequestFinished(final EQKpiBase eqKpiBase) {
        final boolean shouldSendKpi = this.sendPolicy.shouldSend(eqKpiBase);
        Log2.verbose("V3D-EQ-SCENARIO", "onRequestFinishedRunnable, shouldSendKPI = " + shouldSendKpi);
        if (shouldSendKpi) {
            this.sendKpi(eqKpiBase);
        }
        EQKpiBase finishedKpi;
        if (shouldSendKpi) {
            finishedKpi = eqKpiBase;
        }
        else {
            finishedKpi = null;
        }
        this.finish(finishedKpi, System.currentTimeMillis());
    }

    /**
     * Synchronized so that checking and setting finished happen together. The first call notifies
     * resultListener and later calls only log. Without a listener, the scenario is still marked
     * finished.
     */
    protected synchronized void finish(final EQKpiBase value, final long finishDate) {
        if (this.debugEnabled()) {
            final StringBuilder sb = new StringBuilder();
            final BatteryManager batteryManager = this.batteryManager;
            Integer current;
            if (batteryManager != null) {
                current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            }
            else {
                current = null;
            }
            Log2.verbose("BATTERY-CONSUMPTION", sb.append(current).append(" microamperes").toString());
            final StringBuilder capacityText = new StringBuilder().append(" Capacity : ");
            final BatteryManager batteryManager2 = this.batteryManager;
            Integer chargeCounter;
            if (batteryManager2 != null) {
                chargeCounter = batteryManager2.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            }
            else {
                chargeCounter = null;
            }
            Log2.verbose("BATTERY-CONSUMPTION", capacityText.append(chargeCounter).append("microamperes").toString());
            final StringBuilder averageText = new StringBuilder().append(" Average : ");
            final BatteryManager batteryManager3 = this.batteryManager;
            Integer averageCurrent;
            if (batteryManager3 != null) {
                averageCurrent = batteryManager3.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            }
            else {
                averageCurrent = null;
            }
            Log2.verbose("BATTERY-CONSUMPTION", averageText.append(averageCurrent).append("microamperes").toString());
        }
        if (this.resultListener != null && !this.finished) {
            this.resultListener.onKpiReady(value, finishDate);
        }
        this.finished = true;
    }

    public void onResult(final EQKpiInterface eqKpiInterface) {
    }

    /**
     * Passes -1 as the finish date, the same value finishWith uses. Internal paths pass the
     * current time instead.
     */
    protected void report(final EQKpiInterface eqKpiInterface, final boolean b) {
        this.sendResult(eqKpiInterface, b, -1L);
    }

    /**
     * The flag b picks the path. True hands the KPI to handleBaseResult, which may cancel its
     * request or post it. False posts it directly when the policy allows.
     */
    protected void sendResult(final EQKpiInterface eqKpiInterface, final boolean b, final long finishDate) {
        if (this.debugEnabled()) {
            final StringBuilder sb = new StringBuilder();
            final BatteryManager batteryManager = this.batteryManager;
            Integer current;
            if (batteryManager != null) {
                current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            }
            else {
                current = null;
            }
            Log2.verbose("BATTERY-CONSUMPTION", sb.append(current).append(" microamperes").toString());
        }
        // The cast means any non-null KPI reaching this method must be an EQKpiBase, or a
        // ClassCastException is thrown.
        if (eqKpiInterface != null) {
            ((EQKpiBase)eqKpiInterface).setEventId(this.eventId);
        }
        // The policy is checked once and the answer is reused both for posting and for choosing
        // what finish receives.
        final boolean shouldSendKpi = this.sendPolicy.shouldSend(eqKpiInterface);
        boolean handleBaseResult = true;
        if (b) {
            handleBaseResult = this.handleBaseResult((EQKpiBase)eqKpiInterface);
        }
        else if (shouldSendKpi) {
            this.sendKpi(eqKpiInterface);
        }
        // If handleBaseResult returns false, finish is not called and the scenario stays open.
        if (handleBaseResult) {
            // Scoring and shooter KPIs always reach finish unchanged. Any other KPI reaches it
            // only when the policy allowed sending, and finish gets null otherwise.
            if (!(eqKpiInterface instanceof ScoringKpi) && !(eqKpiInterface instanceof ShooterKpi)) {
                EQKpiBase eqKpiBase;
                if (shouldSendKpi) {
                    eqKpiBase = (EQKpiBase)eqKpiInterface;
                }
                else {
                    eqKpiBase = null;
                }
                this.finish(eqKpiBase, finishDate);
            }
            else {
                this.finish((EQKpiBase)eqKpiInterface, finishDate);
            }
        }
    }

    /**
     * Default hook after pre-processing passes. It reports a failure to the callback, so IP
     * collection and runTest still go ahead without a subclass scan.
     */
    protected void failNotOverridden(final CellContext cellContext, final ScanCallback scanCallback) {
        scanCallback.onScanFailed("Not overridden by step executor : " + this.getClass().getName());
    }

    /**
     * Entry point. It must run before checkPermission or notifyScenario, which dereference
     * resultListener without a null check.
     */
    public void start(final SessionMode testMode, final ScenarioCallbacks resultListener, final long startTime, final int retryCount) {
        if (this.debugEnabled()) {
            final StringBuilder sb = new StringBuilder();
            final BatteryManager batteryManager = this.batteryManager;
            Integer current;
            if (batteryManager != null) {
                current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            }
            else {
                current = null;
            }
            Log2.verbose("BATTERY-CONSUMPTION", sb.append(current).append(" microamperes").toString());
        }
        this.testMode = testMode;
        this.resultListener = resultListener;
        this.startTime = startTime;
        this.retryCount = retryCount;
        final ArrayList<StepTriggerConfig> triggers = new ArrayList<StepTriggerConfig>(kpiRequest.getTriggers());
        final ArrayList filters = new ArrayList(kpiRequest.getFilters());
        final List<StepTriggerConfig> screenEvents = (List<StepTriggerConfig>)this.extractScreenEvents(triggers);
        // Only SSM waits, and only when a Wi-Fi reading exists and shows not connected. Subclasses
        // opt out by overriding shouldWaitForRadio, and the wait blocks the calling thread.
        if (testMode == SessionMode.SSM && shouldWaitForRadio()) {
            final WifiInformationProvider wifiInformationProvider = this.kpiProvider.getDataSources().getWifiProvider();
            final SimInformationManager simInformationManager = this.kpiProvider.getDataSources().getKpiProvider();
            final RadioInformationProvider radioInformationProvider = this.kpiProvider.getDataSources().getDataProvider();
            final List<SimInformationExtended> sims = simInformationManager.getSims();
            final WifiInformation wifiInformation = wifiInformationProvider.getWifiInformation();
            if (wifiInformation != null && wifiInformation.getConnectionState() != ConnectionState.CONNECTED) {
                final String name = this.getClass().getName();
                // Each data-enabled SIM overwrites radioInformations, so the last such SIM decides
                // whether to wait. If no SIM has data enabled, the list keeps its earlier value.
                for (final SimInformationExtended simInformationExtended : sims) {
                    if (simInformationExtended.getDataEnabled()) {
                        this.radioInformations = radioInformationProvider.radioInformations(simInformationExtended.getSubscriptionId());
                        Log2.verbose("V3D-EQ-SCENARIO", "[" + name + "] Will wait for radio ? (" + this.radioInformations.isEmpty() + ")");
                    }
                }
                try {
                    // The wait is released early by onRadioChanged. An interrupt ends the wait
                    // silently, and the callback is always unregistered.
                    if (this.radioInformations.isEmpty()) {
                        // Wait at most 5 seconds for radio information to be reported
                        radioInformationProvider.registerCallback(this);
                        Log2.verbose("V3D-EQ-SCENARIO", "[" + name + "] Did wait for radio without timer ? (" + this.radioLatch.await(5L, TimeUnit.SECONDS) + ")");
                    }
                    else {
                        Log2.verbose("V3D-EQ-SCENARIO", "[" + name + "] No need to wait for radio, it's already here!");
                    }
                }
                catch (InterruptedException ex) {}
                finally {
                    radioInformationProvider.unregisterCallback(this);
                }
            }
        }
        // OCM, or a trigger list left empty once screen triggers are removed, skips the wait and
        // runs pre-processing at once. For example, a request whose only trigger is SCREEN_ON goes
        // straight to pre-processing.
        if (testMode != SessionMode.OCM && !triggers.isEmpty()) {
            Log2.debug("V3D-EQ-SCENARIO", "Test should wait event " + triggers);
            this.pendingEventListener = new CallSessionListener() {
                @Override
                public String getServiceName() {
                    return "BASE-STEP";
                }

                @Override
                public HashSet getSubscribedEvents() {
                    // Rebuilt on every call from the remaining triggers. Duplicate events collapse
                    // into one entry in the set.
                    final HashSet set = new HashSet<>(4);
                    for (final StepTriggerConfig stepTriggerConfig : triggers) {
                        set.add(stepTriggerConfig.getEvent());
                    }
                    return set;
                }

                // Holds the kpiProvider lock, the same one onTimeout takes. Skipped radio events
                // leave timedOut unset, so waiting continues.
                @Override
                public void onKpiEvent(final StopReason eventId, final long timestamp, final boolean cached, final EQKpiEventInterface eqKpiEventInterface, final EQSnapshotKpi eqSnapshotKpi) {
                    synchronized (BaseScenario.this.kpiProvider) {
                        if (!BaseScenario.this.timedOut) {
                            if (eqKpiEventInterface instanceof RadioUpdatedEvent) {
                                if (cached) {
                                    Log2.info("V3D-EQ-SCENARIO", "Skip the cache event of " + eventId);
                                    return;
                                }
                                // Radio updates from any SIM other than the default data SIM are
                                // ignored. When there is no default SIM, the event is compared
                                // against SimIdentifier.INVALID.
                                if (!((RadioUpdatedEvent)eqKpiEventInterface).getSimIdentifier().equals(BaseScenario.this.simCardManager.getDefaultSim().orElse(SimIdentifier.INVALID))) {
                                    Log2.verbose("V3D-EQ-SCENARIO", "Event does'nt come from the data sim, skip it");
                                    return;
                                }
                            }
                            // The first accepted event claims the result and records its id for
                            // sendResult to stamp. It passes this listener so that pre-processing
                            // detaches it.
                            BaseScenario.this.timedOut = true;
                            Log2.verbose("V3D-EQ-SCENARIO", "Receive a " + eventId);
                            BaseScenario.this.eventId = eventId;
                            BaseScenario.this.runPreProcessing(testMode, startTime, retryCount, filters, screenEvents, this);
                        }
                    }
                }
            };
            // Hands the listener to the provider host before the timeout is armed, so an event can
            // arrive before the timer exists.
            this.kpiProvider.notifyProvidersUpdated(this.pendingEventListener);
            final Long maxDuration = this.getMaxDuration(triggers);
            if (maxDuration != null) {
                this.timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        BaseScenario.this.onTimeout(testMode, startTime, retryCount);
                    }
                };
                // Runs onTimeout on the looper after the longest trigger timeout, with the same
                // mode, start time and retry count.
                this.handler.postDelayed(this.timeoutRunnable, maxDuration);
            }
        }
        else {
            // No trigger is awaited, so eventId gets a fixed value and no listener is passed;
            // unregisterEventListener then does nothing.
            this.eventId = StopReason.RESERVED_ALARM_TBM;
            this.runPreProcessing(testMode, startTime, retryCount, filters, screenEvents, null);
        }
    }

    /**
     * Delegates to resultListener, so start must have run first.
     */
    protected boolean checkPermission(final int permission, final String name) {
        return this.resultListener.checkPermission(permission, name);
    }

    /**
     * The argument is ignored and the result is always false. Posting to the handler runs runTest
     * on the looper rather than on the caller's thread.
     */
    public boolean finishCollection(final EQKpiEventInterface eqKpiEventInterface) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                BaseScenario.this.onCollectionFinished();
            }
        });
        return false;
    }

    protected String[] getRequiredPermissions(final SessionMode sessionMode) {
        return null;
    }

    /**
     * Finishes with -1 as the date, the same value report passes.
     */
    protected void finishWith(final EQKpiBase eqKpiBase) {
        this.finish(eqKpiBase, -1L);
    }

    /**
     * Only SSM marks the scenario finished here. Other modes rely on doRun, the result of which
     * is returned.
     */
    public synchronized boolean cancelTest(final String reason) {
        if (this.testMode == SessionMode.SSM) {
            this.finished = true;
        }
        // Removing the timer stops onTimeout from reporting after a cancellation. The trigger
        // listener is detached as well.
        if (this.timeoutRunnable != null) {
            this.handler.removeCallbacks(this.timeoutRunnable);
        }
        final CallSessionListener pendingEventListener = this.pendingEventListener;
        if (pendingEventListener != null) {
            this.kpiProvider.notifyProvidersChanged(pendingEventListener);
        }
        return this.doRun(reason);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Starts a location request for a non-null KPI; its updates fill the KPI's GPS and activity
     * parts. When the request ends, onRequestFinished may post the KPI and then finishes the
     * scenario.
     */
    protected void collectResults(final EQKpiBase kpi) {
        if (kpi != null) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    BaseScenario.this.onRequestFinished(kpi);
                }
            };
            final GpsConfiguration stepSource = this.getRequest().getStepSource();
            // The request's callbacks are delivered on this scenario's looper.
            final LocationRequest request = this.locationClient.createRequest(null, 0, stepSource.isActivityEnabled(), this.looper, new LocationRequest.RequestCallback() {
                @Override
                public void onActivityInformation(final ActivityInformation activityInformation) {
                    super.onActivityInformation(activityInformation);
                    final EQActivityKpiPart activity = kpi.getActivity();
                    // The activity part is updated only when the KPI already has one, and the
                    // mapper's result replaces it.
                    if (activity != null) {
                        kpi.setActivity(BaseScenario.activityKpiMapper.fillActivityKpi(activity, activityInformation));
                    }
                }

                @Override
                public void onLocationInformation(final LocationInformation previous, final LocationInformation current) {
                    final EQGpsKpiPart gpsInfos = kpi.getGpsInfos();
                    // Likewise, the GPS part is filled from the current location only when the KPI
                    // already carries one.
                    if (gpsInfos != null) {
                        kpi.setGpsInfos(BaseScenario.gpsKpiMapper.fillGpsKpi(gpsInfos, current));
                    }
                }

                @Override
                public void onRequestFinished(final LocationRequest locationRequest, final LocationInformation locationInformation, final ActivityInformation activityInformation) {
                    Log.v("V3D-EQ-SCENARIO", "onRequestFinished(" + locationRequest + ", " + locationInformation + ", " + activityInformation + ")");
                    // If the first result does not meet the step's GPS configuration, one extra
                    // scan runs, and the KPI finishes when that scan ends whatever its result.
                    // Otherwise the KPI finishes now.
                    if (!ScanUtils.isResultValid(locationInformation, activityInformation, stepSource)) {
                        Log.v("V3D-EQ-SCENARIO", "add extras duration");
                        final LocationRequest extraRequest = ScanUtils.startScan(BaseScenario.this.locationClient, stepSource, BaseScenario.this.looper, new LocationRequest.RequestCallback() {
                            @Override
                            public void onRequestFinished(final LocationRequest locationRequest, final LocationInformation locationInformation, final ActivityInformation activityInformation) {
                                runnable.run();
                            }
                        });
                        // Replacing the map entry lets cancelRequest cancel the extra scan instead
                        // of the first request, which has already ended.
                        BaseScenario.this.locationRequests.put(kpi, extraRequest);
                        BaseScenario.this.locationClient.addRequest(extraRequest);
                    }
                    else {
                        runnable.run();
                    }
                }
            });
            this.locationRequests.put(kpi, request);
            this.locationClient.addRequest(request);
        }
    }

    /**
     * Cancels the KPI's current location request, if there is one. It always returns true here, so
     * sendResult goes on to finish.
     */
    protected boolean cancelRequest(final EQKpiBase eqKpiBase) {
        final LocationRequest locationRequest = (LocationRequest) this.locationRequests.get(eqKpiBase);
        if (locationRequest != null) {
            locationRequest.cancel();
        }
        return true;
    }

    public StepConfig getRequest() {
        return this.kpiRequest;
    }

    @Override
    public void onScanFailed(final String reason) {
        // Failure and success continue the same way into IP collection; the reason is only logged.
        Log2.verbose("V3D-EQ-SCENARIO", this.getClass().getName() + ", onScanFailed for reason : " + reason);
        this.collectIpBeforeRunningTest();
    }

    /**
     * Null-safe, so it does nothing before start sets resultListener.
     */
    protected void onScenarioStepReady() {
        Log2.debug("V3D-EQ-SCENARIO", "onScenarioStepReady()");
        if (this.resultListener != null) {
            this.resultListener.onStepReady();
        }
    }

    @Override
    public void onScanSuccess() {
        // Same continuation as onScanFailed: IP collection, then runTest on the looper.
        Log2.verbose("V3D-EQ-SCENARIO", this.getClass().getName() + " onScanSuccess");
        this.collectIpBeforeRunningTest();
    }

    /**
     * Subclasses return false to skip the radio wait in start.
     */
    protected boolean shouldWaitForRadio() {
        return true;
    }

    @Override
    public void onRadioChanged(final List previousRadioInformations, final List currentRadioInformations) {
        // Only the first non-empty update that arrives while none is known is kept. It is copied
        // into a new list, and then the wait in start is released.
        if (!currentRadioInformations.isEmpty() && this.radioInformations.isEmpty()) {
            Log2.verbose("V3D-EQ-SCENARIO", "CDL Count down");
            this.radioInformations = new ArrayList(currentRadioInformations);
            this.radioLatch.countDown();
        }
    }

    /**
     * Updates that arrive before start sets resultListener are dropped without notice.
     */
    protected void onRawData(final int progress, final int type, final EQRawDataBase eqRawDataBase) {
        if (this.debugEnabled()) {
            final StringBuilder sb = new StringBuilder();
            final BatteryManager batteryManager = this.batteryManager;
            Integer current;
            if (batteryManager != null) {
                current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            }
            else {
                current = null;
            }
            Log2.verbose("BATTERY-CONSUMPTION", sb.append(current).append(" microamperes").toString());
        }
        if (this.resultListener != null) {
            // A negative progress is clamped to 0 before it is forwarded.
            this.resultListener.onRawDataCollected(Math.max(progress, 0), type, eqRawDataBase);
        }
    }

    /**
     * Has no null check, unlike onRawData and onScenarioStepReady, so calling it before start
     * throws NullPointerException.
     */
    protected void notifyScenario(final int event, final StepConfig stepConfig) {
        this.resultListener.onEventsChanged(event, stepConfig);
    }

    /**
     * Called by cancelTest after the timer and listener are removed; its result becomes
     * cancelTest's return value.
     */
    protected abstract boolean doRun(final String reason);

    /**
     * runTest uses it for blocking reasons whose action code is anything other than 5.
     */
    public abstract EQKpiBase createStepResult(final SessionMode sessionMode, final long startTime, final int retryCount, final String reason);

    /**
     * Reached only from runTest, after every step condition has resolved to the default result.
     */
    protected abstract void runStep(final SessionMode sessionMode, final long startTime, final int retryCount);

    /**
     * Supplies the steps that runTest's step resolver checks.
     */
    protected abstract ArrayList getSteps();

    /**
     * Builds the failure KPI for pre-processing reasons, for the timeout, and for action-5
     * reasons. The reason argument is the formatted text.
     */
    public abstract EQKpiBase createKpi(final SessionMode sessionMode, final long startTime, final int retryCount, final String reason);
}

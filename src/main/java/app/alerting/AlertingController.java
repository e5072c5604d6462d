/*
 * Keeps a device's alerts of seven kinds in memory, and every change passes first through the
 * StatsDatabase (insert, update or delete) before it touches the in-memory lists. Four kinds share
 * activeAlerts, three have their own list, and allAlerts mirrors the union so the alert with the
 * highest progress can be found and broadcast. doStart loads the lists and registers this object
 * as callback of three components and as observer of the ClockProvider; doStop undoes this and
 * empties everything. Network state KPI events start and stop one CoverageTimer per SIM slot,
 * whose elapsed times are written into coverage alerts before refreshAlerts recomputes progress
 * and broadcasts completions and the closest alert.
 */
package app.alerting;

import android.content.Context;
import android.os.Bundle;

import alerts.AlertListener;
import alerts.CellAlert;
import alerts.DataVolumeAlert;
import alerts.GeoAlert;
import alerts.NetworkAlert;
import alerts.TrafficAlert;
import alerts.WifiAlert;


import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.errors.ProcessingException;
import app.network3.NetworkDataSource;
import app.network3.NetworkInfoProvider;
import cubes.DataVolumeCube;
import lifecycle.StopReason;
import app.monitor.StatsDatabase;
import app.monitor.AlertVolumeStat;
import app.monitor.AlertingConfig;
import app.monitor.AlertingVolumeApplication;
import app.monitor.ApplicationStatistics2;
import app.monitor.BaseManager;
import app.monitor.BatteryDrainAlert;
import app.monitor.BatteryKpi;
import app.monitor.Broadcaster;
import app.monitor.CallSessionListener;
import app.monitor.CellStep;
import app.monitor.ValleLixRepository;
import app.monitor.ClockProvider;
import app.monitor.KpiProviderService;
import app.monitor.ManagerRegistry;
import app.monitor.NetstatStep;
import app.monitor.NetworkStep;
import vallelix.NoCoverageListener;
import app.monitor.QueryContext;
import app.monitor.WifiDatabase;
import app.monitor.SettingsController;
import app.monitor.StepTypeResolver;
import vallelix.VoiceAlert;
import vallelix.WindowCallback;
import app.record.Record;
import logging.Log2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;
import java.util.Observer;

/**
 * The object's own lock guards storing, removing, stopping, KPI events and coverage-duration
 * reports; the getters, update and the volume, voice and battery data callbacks read the lists
 * without taking it.
 */
public class AlertingController extends BaseManager implements ValleLixRepository, WindowCallback, NoCoverageListener, CallSessionListener, Observer {

    /**
     * Source of the BatteryDrainAlert, VoiceAlert and DataVolumeCube components reached through
     * getComponent, whose calls can throw ProcessingException; flush asks it to refresh its cubes.
     */
    private final WifiDatabase services;
    /**
     * Told about this object at start through notifyProvidersUpdated and at stop through
     * notifyProvidersChanged.
     */
    private final KpiProviderService cubeListeners;
    private final Broadcaster broadcaster;
    private final SettingsController settings;
    /**
     * This object observes it between doStart and doStop; update only acts on Record arguments
     * that come from it.
     */
    private final ClockProvider observable;

    /**
     * One CoverageTimer per SIM slot, built in the constructor, where the timer at index i has
     * service id i; nothing adds to it later.
     */
    private final List timers = new ArrayList();
    /**
     * Last reported no-coverage time per slot in milliseconds, indexed by service id, with -1
     * while no outage is timed.
     */
    private List noCoverageDurations;

    /**
     * Persistence gate: a list changes only after insert, update or delete here returns true, and
     * doStart fills the lists from its load methods.
     */
    private final StatsDatabase alertFilter;

    /**
     * Holds ApplicationStatistics2, AlertVolumeStat, AlertingVolumeApplication and CellStep alerts
     * together, so lookups and removals here filter by instanceof.
     */
    private ArrayList activeAlerts;
    /**
     * Only BatteryKpi alerts.
     */
    private ArrayList batteryAlerts;
    /**
     * Only NetstatStep alerts; while it is empty, network state KPI events are ignored.
     */
    private ArrayList coverageAlerts;
    /**
     * Only NetworkStep alerts.
     */
    private ArrayList voiceAlerts;
    /**
     * Union of the four other lists, kept in step by every store and remove; findClosestAlert
     * scans it and getRecords returns it as is.
     */
    private ArrayList allAlerts;

    public AlertingController(Context context, AlertingConfig config, WifiDatabase services, KpiProviderService cubeListeners, SettingsController settings,
            StatsDatabase alertFilter, ManagerRegistry registry, Broadcaster broadcaster, ClockProvider observable) {

        // BaseManager keeps the context, which notifyClosestAlert and notifyCompletedAlert later
        // pass to the broadcaster as appContext.
        super(context, config);

        activeAlerts = new ArrayList();
        batteryAlerts = new ArrayList();
        coverageAlerts = new ArrayList();
        voiceAlerts = new ArrayList();
        allAlerts = new ArrayList();
        noCoverageDurations = new ArrayList();

        this.services = services;
        this.alertFilter = alertFilter;
        this.cubeListeners = cubeListeners;
        this.broadcaster = broadcaster;
        this.settings = settings;
        this.observable = observable;

        // The slot count fixes how many timers exist: with 2 slots, timers get ids 0 and 1 and
        // noCoverageDurations starts as [-1, -1].
        int numSims = registry.getDeviceInformationManager().getSimInfo().getSlotCount();

        for (int i = 0; i < numSims; i++) {
            // Each CoverageTimer makes its own single-thread scheduler at construction, so this
            // loop creates one scheduler per slot.
            CoverageTimer coverageTimer = new CoverageTimer(i, this);
            timers.add(coverageTimer);
            noCoverageDurations.add(-1L);
        }
    }

    /**
     * Takes the slot from the snapshot's metrics and starts that slot's timer for the five listed
     * no-service states; any other state stops the timer and marks the slot as not in an outage.
     */
    private void onServiceStateChanged(NetworkDataSource snapshot) {
        int serviceState = snapshot.getMetrics().getSlotIndex();

        switch (snapshot.getState()) {
            case NO_SERVICE:
            case DENIED:
            case EMERGENCY_ONLY:
            case SEARCHING:
            case AIRPLANE:
                for (Object o : timers) {
                    CoverageTimer timer = (CoverageTimer) o;
                    if (serviceState == timer.getServiceId()) {
                        // start does nothing while the timer already runs, so repeated no-service
                        // events keep the first start time and the elapsed time keeps growing.
                        timer.start();
                    }
                }
                break;
            default:
                for (Object o : timers) {
                    CoverageTimer timer = (CoverageTimer) o;
                    if (serviceState == timer.getServiceId()) {
                        // stop itself reports -1 through onNoCoverageDuration on this thread; the
                        // lock onKpiEvent already holds is reentrant, so this does not block.
                        timer.stop();
                        // Clears the slot's stored duration once more, so a later getProbes copies
                        // -1 into that slot's coverage alerts.
                        noCoverageDurations.set(timer.getServiceId(), -1L);
                    }
                }
                break;
        }
    }

    /**
     * Used by addListener; storeAlert takes the lock and drops the boolean result, so callers are
     * not told whether the store worked.
     */
    private void addAlert(QueryContext alert) {
        storeAlert(alert);
    }

    private boolean removeCubeAlert(ApplicationStatistics2 alert) {
        // An id of -1 marks an alert never persisted, so nothing is deleted; the filter must
        // delete successfully before any list changes, so a refused delete leaves both lists
        // untouched.
        if (alert.getId() != -1L && alertFilter.delete(alert)) {
            for (Iterator iterator = activeAlerts.iterator(); iterator.hasNext(); ) {
                QueryContext storedAlert = (QueryContext) iterator.next();

                // The instanceof check matters because four kinds share activeAlerts: a CellStep
                // with the same id as this ApplicationStatistics2 must not be removed.
                if ((storedAlert instanceof ApplicationStatistics2) && storedAlert.getId() == alert.getId()) {
                    // Removes the stored instance from allAlerts before the iterator drops it from
                    // activeAlerts, keeping the union in step.
                    allAlerts.remove(storedAlert);
                    iterator.remove();
                    return true;
                }
            }
        }
        // Also reached when the filter deleted the alert but no stored instance had its id.
        return false;
    }

    /**
     * Same as removeCubeAlert, but voiceAlerts holds only NetworkStep, so no type check is needed.
     */
    private boolean removeVoiceAlert(NetworkStep alert) {
        if (alert.getId() != -1L && alertFilter.delete(alert)) {
            for (Iterator iterator = voiceAlerts.iterator(); iterator.hasNext(); ) {
                NetworkStep storedAlert = (NetworkStep) iterator.next();

                if (storedAlert.getId() == alert.getId()) {
                    allAlerts.remove(storedAlert);
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as removeCubeAlert for AlertVolumeStat entries of activeAlerts.
     */
    private boolean removeVolumeAlert(AlertVolumeStat alert) {
        if (alert.getId() != -1L && alertFilter.delete(alert)) {
            for (Iterator iterator = activeAlerts.iterator(); iterator.hasNext(); ) {
                QueryContext storedAlert = (QueryContext) iterator.next();

                if ((storedAlert instanceof AlertVolumeStat) && storedAlert.getId() == alert.getId()) {
                    allAlerts.remove(storedAlert);
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as removeCubeAlert for AlertingVolumeApplication entries of activeAlerts.
     */
    private boolean removeMobileAlert(AlertingVolumeApplication alert) {
        if (alert.getId() != -1L && alertFilter.delete(alert)) {
            for (Iterator iterator = activeAlerts.iterator(); iterator.hasNext(); ) {
                QueryContext storedAlert = (QueryContext) iterator.next();

                if ((storedAlert instanceof AlertingVolumeApplication) && storedAlert.getId() == alert.getId()) {
                    allAlerts.remove(storedAlert);
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like the other removals, but once no coverage alert is left the slot timers are stopped and
     * every duration goes back to -1, because onKpiEvent then ignores network state events and
     * nothing else would stop a running timer.
     */
    private boolean removeCoverageAlert(NetstatStep alert) {
        if (alert.getId() != -1L && alertFilter.delete(alert)) {
            for (Iterator iterator = coverageAlerts.iterator(); iterator.hasNext(); ) {
                NetstatStep storedAlert = (NetstatStep) iterator.next();

                if (storedAlert.getId() == alert.getId()) {
                    allAlerts.remove(storedAlert);
                    iterator.remove();
                    // The last coverage alert is gone: the same reset as below.
                    if (coverageAlerts.isEmpty()) {
                        resetNoCoverageDurations();
                    }
                    return true;
                }
            }
        }
        // Reached on every false path, so even a refused delete resets the timers when the
        // coverage list is already empty.
        if (coverageAlerts.isEmpty()) {
            resetNoCoverageDurations();
        }
        return false;
    }

    /**
     * Same as removeCubeAlert for CellStep entries of activeAlerts.
     */
    private boolean removeCellAlert(CellStep alert) {
        if (alert.getId() != -1L && alertFilter.delete(alert)) {
            for (Iterator iterator = activeAlerts.iterator(); iterator.hasNext(); ) {
                QueryContext storedAlert = (QueryContext) iterator.next();

                if ((storedAlert instanceof CellStep) && storedAlert.getId() == alert.getId()) {
                    allAlerts.remove(storedAlert);
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as removeVoiceAlert for the battery list.
     */
    private boolean removeBatteryAlert(BatteryKpi alert) {
        if (alert.getId() != -1L && alertFilter.delete(alert)) {
            for (Iterator iterator = batteryAlerts.iterator(); iterator.hasNext(); ) {
                BatteryKpi storedAlert = (BatteryKpi) iterator.next();

                if (storedAlert.getId() == alert.getId()) {
                    allAlerts.remove(storedAlert);
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With id -1, inserts through the filter and appends to both lists. Otherwise updates through
     * the filter and replaces the matching stored instance in place in both lists. Returns false
     * when the filter refuses, or when the update succeeded but no stored instance matched.
     */
    private boolean storeCubeAlert(ApplicationStatistics2 alert) {
        // Replacing by position keeps the alert at the same index in both lists, so order, and
        // with it which alert wins a progress tie, does not change on update.
        if (alert.getId() == -1L) {
            if (alertFilter.insert(alert)) {
                activeAlerts.add(alert);
                allAlerts.add(alert);
                return true;
            }
        } else if (alertFilter.update(alert)) {
            for (ListIterator iterator = activeAlerts.listIterator(); iterator.hasNext(); ) {
                QueryContext storedAlert = (QueryContext) iterator.next();

                if ((storedAlert instanceof ApplicationStatistics2) && storedAlert.getId() == alert.getId()) {
                    // indexOf finds the old stored instance so the new one takes its slot in the
                    // union.
                    allAlerts.set(allAlerts.indexOf(storedAlert), alert);
                    iterator.set(alert);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as storeCubeAlert on voiceAlerts, which holds only NetworkStep, so no type check is
     * needed.
     */
    private boolean storeVoiceAlert(NetworkStep alert) {
        if (alert.getId() == -1L) {
            if (alertFilter.insert(alert)) {
                voiceAlerts.add(alert);
                allAlerts.add(alert);
                return true;
            }
        } else if (alertFilter.update(alert)) {
            for (ListIterator iterator = voiceAlerts.listIterator(); iterator.hasNext(); ) {
                NetworkStep storedAlert = (NetworkStep) iterator.next();

                if (storedAlert.getId() == alert.getId()) {
                    allAlerts.set(allAlerts.indexOf(storedAlert), alert);
                    iterator.set(alert);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as storeCubeAlert for AlertVolumeStat entries of activeAlerts.
     */
    private boolean storeVolumeAlert(AlertVolumeStat alert) {
        if (alert.getId() == -1L) {
            if (alertFilter.insert(alert)) {
                activeAlerts.add(alert);
                allAlerts.add(alert);
                return true;
            }
        } else if (alertFilter.update(alert)) {
            for (ListIterator iterator = activeAlerts.listIterator(); iterator.hasNext(); ) {
                QueryContext storedAlert = (QueryContext) iterator.next();

                if ((storedAlert instanceof AlertVolumeStat) && storedAlert.getId() == alert.getId()) {
                    allAlerts.set(allAlerts.indexOf(storedAlert), alert);
                    iterator.set(alert);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as storeCubeAlert for AlertingVolumeApplication entries of activeAlerts.
     */
    private boolean storeMobileAlert(AlertingVolumeApplication alert) {
        if (alert.getId() == -1L) {
            if (alertFilter.insert(alert)) {
                activeAlerts.add(alert);
                allAlerts.add(alert);
                return true;
            }
        } else if (alertFilter.update(alert)) {
            for (ListIterator iterator = activeAlerts.listIterator(); iterator.hasNext(); ) {
                QueryContext storedAlert = (QueryContext) iterator.next();

                if ((storedAlert instanceof AlertingVolumeApplication) && storedAlert.getId() == alert.getId()) {
                    allAlerts.set(allAlerts.indexOf(storedAlert), alert);
                    iterator.set(alert);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as storeVoiceAlert on coverageAlerts; unlike removal, it does not touch the timers,
     * which start on the next no-service event.
     */
    private boolean storeCoverageAlert(NetstatStep alert) {
        if (alert.getId() == -1L) {
            if (alertFilter.insert(alert)) {
                coverageAlerts.add(alert);
                allAlerts.add(alert);
                return true;
            }
        } else if (alertFilter.update(alert)) {
            for (ListIterator iterator = coverageAlerts.listIterator(); iterator.hasNext(); ) {
                NetstatStep storedAlert = (NetstatStep) iterator.next();

                if (storedAlert.getId() == alert.getId()) {
                    allAlerts.set(allAlerts.indexOf(storedAlert), alert);
                    iterator.set(alert);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as storeCubeAlert for CellStep entries of activeAlerts.
     */
    private boolean storeCellAlert(CellStep alert) {
        if (alert.getId() == -1L) {
            if (alertFilter.insert(alert)) {
                activeAlerts.add(alert);
                allAlerts.add(alert);
                return true;
            }
        } else if (alertFilter.update(alert)) {
            for (ListIterator iterator = activeAlerts.listIterator(); iterator.hasNext(); ) {
                QueryContext storedAlert = (QueryContext) iterator.next();

                if ((storedAlert instanceof CellStep) && storedAlert.getId() == alert.getId()) {
                    allAlerts.set(allAlerts.indexOf(storedAlert), alert);
                    iterator.set(alert);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same as storeVoiceAlert on batteryAlerts.
     */
    private boolean storeBatteryAlert(BatteryKpi alert) {
        if (alert.getId() == -1L) {
            if (alertFilter.insert(alert)) {
                batteryAlerts.add(alert);
                allAlerts.add(alert);
                return true;
            }
        } else if (alertFilter.update(alert)) {
            for (ListIterator iterator = batteryAlerts.listIterator(); iterator.hasNext(); ) {
                BatteryKpi storedAlert = (BatteryKpi) iterator.next();

                if (storedAlert.getId() == alert.getId()) {
                    allAlerts.set(allAlerts.indexOf(storedAlert), alert);
                    iterator.set(alert);
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized void storeAlert(QueryContext alert) {
        // StepTypeResolver maps each kind to a code from 0 to 6, the same mapping removeAlert
        // uses; any other code falls through the switch and the alert is silently not stored.
        int typeCode = StepTypeResolver.typeCodeOf(alert);
        switch (typeCode) {
            case 0:
                storeVolumeAlert((AlertVolumeStat) alert);
                break;
            case 1:
                storeCubeAlert((ApplicationStatistics2) alert);
                break;
            case 2:
                storeCellAlert((CellStep) alert);
                break;
            case 3:
                storeMobileAlert((AlertingVolumeApplication) alert);
                break;
            case 4:
                storeCoverageAlert((NetstatStep) alert);
                break;
            case 5:
                storeVoiceAlert((NetworkStep) alert);
                break;
            case 6:
                storeBatteryAlert((BatteryKpi) alert);
                break;
        }
    }

    private void notifyClosestAlert(QueryContext closestAlert) {
        // Logs the id and service, then broadcasts the alert as the parcelable extra EXTRA_ALERT
        // with action ACTION_CLOSEST_ALERT.
        Log2.info("ALERTING", "Alert is closest ID: " + closestAlert.getId() + ", service: " + closestAlert.getService());
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_ALERT", closestAlert);
        broadcaster.sendBroadcast(appContext, "ACTION_CLOSEST_ALERT", bundle);
    }

    // Returns the alert with the highest progress, or null when there is none.
    private QueryContext findClosestAlert() {
        // The strict comparison keeps the first of equal values: progresses 0.4, 0.7, 0.7 pick the
        // alert at index 1.
        QueryContext closestAlert = null;
        for (Object o : allAlerts) {
            QueryContext stat = (QueryContext) o;
            if (closestAlert == null || stat.getProgress() > closestAlert.getProgress()) {
                closestAlert = stat;
            }
        }
        return closestAlert;
    }

    /**
     * One try covers all three registrations, so a ProcessingException from the battery component
     * also skips the voice and data volume ones.
     */
    private void registerCubesListener() {
        try {
            Log2.verbose("ALERTING", "registerCubesListener()");
            services.getComponent(BatteryDrainAlert.class).setCallback(this);
            services.getComponent(VoiceAlert.class).setCallback(this);
            services.getComponent(DataVolumeCube.class).setCallback(this);
        } catch (ProcessingException e) {
            Log2.warning("ALERTING", e.toString());
        }
    }

    /**
     * Each stop reports -1 to onNoCoverageDuration, so coverage alerts whose slot matches also get
     * -1 and are refreshed before this loop sets the slot again.
     */
    private void resetNoCoverageDurations() {
        for (Object o : timers) {
            CoverageTimer timer = (CoverageTimer) o;
            timer.stop();
            noCoverageDurations.set(timer.getServiceId(), -1L);
        }
    }

    /**
     * Mirrors registerCubesListener: a failure on an earlier component leaves the later callbacks
     * in place.
     */
    private void unregisterCubesListener() {
        try {
            Log2.verbose("ALERTING", "unregisterCubesListener()");
            services.getComponent(BatteryDrainAlert.class).clearCallback();
            services.getComponent(VoiceAlert.class).clearCallback();
            services.getComponent(DataVolumeCube.class).clearCallback();
        } catch (ProcessingException e) {
            Log2.warning("ALERTING", e.toString());
        }
    }

    @Override
    public CellAlert getCellInfo() {
        // Factory for a new, unsaved BatteryKpi; the other argument-free getters likewise return a
        // new instance of one concrete kind.
        return new BatteryKpi();
    }

    @Override
    public ArrayList getCellInfoList() {
        // Refreshes progress first and then hands out the live list, so changes made by the caller
        // act on this controller's state.
        refreshAlerts(batteryAlerts);
        return batteryAlerts;
    }

    /**
     * Resets the DataVolumeCube for the given slot; true means the reset ran, false that it threw
     * ProcessingException.
     */
    @Override
    public boolean isSlotClosed(long slot) {
        try {
            services.getComponent(DataVolumeCube.class).reset(slot);
            return true;
        } catch (ProcessingException e) {
            Log2.warning("ALERTING", e.getMessage());
            return false;
        }
    }

    @Override
    public CellAlert getCellAt(long slot) {
        // Linear search by id; null when no battery alert has that id.
        for (Object o : batteryAlerts) {
            BatteryKpi stat = (BatteryKpi) o;
            if (stat.getId() == slot) {
                return stat;
            }
        }
        return null;
    }

    @Override
    public alerts.VoiceAlert getNetworkInfo() {
        return new NetworkStep();
    }

    @Override
    public DataVolumeAlert getSignalInfo() {
        return new AlertVolumeStat();
    }

    @Override
    public TrafficAlert getTrafficAt(long slot) {
        // Only alerts of activeAlerts are searched, matched by type and id; null when none
        // matches.
        for (Object o : activeAlerts) {
            QueryContext stat = (QueryContext) o;
            if (stat instanceof TrafficAlert && stat.getId() == slot) {
                return (TrafficAlert) stat;
            }
        }
        return null;
    }

    @Override
    public ArrayList getSessions() {
        // Collects the AlertingVolumeApplication alerts into a new list; refreshAlerts then
        // recomputes only these but still broadcasts the closest alert of all kinds.
        ArrayList callSessions = new ArrayList();
        for (Object o : activeAlerts) {
            QueryContext stat = (QueryContext) o;
            if (stat instanceof AlertingVolumeApplication) {
                callSessions.add((AlertingVolumeApplication) stat);
            }
        }
        refreshAlerts(callSessions);
        return callSessions;
    }

    @Override
    public List getRecords() {
        // The live union, returned without refreshing.
        return allAlerts;
    }

    @Override
    protected void doStart() {
        // Providers are told and callbacks registered before the lists are loaded, so a callback
        // arriving early runs refreshAlerts on the lists from before this start.
        cubeListeners.notifyProvidersUpdated(this);
        registerCubesListener();

        // An anonymous ArrayList subclass whose initializer block fills it from the four loads for
        // kinds that share this list.
        activeAlerts = new ArrayList() {
            {
                addAll(alertFilter.loadApplicationStatistics());
                addAll(alertFilter.loadVolumeStats());
                addAll(alertFilter.loadVolumeApplications());
                addAll(alertFilter.loadCellSteps());
            }
        };
        batteryAlerts = alertFilter.loadBatteryAlerts();
        coverageAlerts = alertFilter.loadCoverageAlerts();
        voiceAlerts = alertFilter.loadVoiceAlerts();

        // allAlerts is appended to, not rebuilt, so it only matches the other lists if it was
        // empty, as after construction or doStop.
        allAlerts.addAll(activeAlerts);
        allAlerts.addAll(batteryAlerts);
        allAlerts.addAll(coverageAlerts);
        allAlerts.addAll(voiceAlerts);
        // Skipped on an empty store, where findClosestAlert would return null and nothing would be
        // broadcast.
        if (!allAlerts.isEmpty()) {
            refreshAlerts(allAlerts);

            QueryContext closestAlert = findClosestAlert();
            if (closestAlert != null) {
                notifyClosestAlert(closestAlert);
            }
        }

        // Added last, so clock Records reach update only after the battery and voice lists are
        // loaded.
        observable.addObserver(this);
    }

    @Override
    public ArrayList getRatInfos() {
        // Collects the CellStep alerts into a new list, refreshed like getSessions.
        ArrayList ratInfos = new ArrayList();
        for (Object o : activeAlerts) {
            QueryContext stat = (QueryContext) o;
            if (stat instanceof CellStep) {
                ratInfos.add((CellStep) stat);
            }
        }
        refreshAlerts(ratInfos);
        return ratInfos;
    }

    @Override
    protected synchronized void doStop(StopReason listener) {
        // The order is the reverse of doStart: providers and callbacks first, then the lists, then
        // the observer.
        cubeListeners.notifyProvidersChanged(this);
        unregisterCubesListener();

        activeAlerts.clear();
        batteryAlerts.clear();
        coverageAlerts.clear();
        voiceAlerts.clear();
        allAlerts.clear();
        // Runs after the lists are cleared, so the -1 reports reach no coverage alert and
        // refreshAlerts finds no closest alert to broadcast.
        resetNoCoverageDurations();
        observable.deleteObserver(this);
    }

    @Override
    public WifiAlert getWifiAt(long slot) {
        for (Object o : activeAlerts) {
            QueryContext stat = (QueryContext) o;
            if (stat instanceof WifiAlert && stat.getId() == slot) {
                return (WifiAlert) stat;
            }
        }
        return null;
    }

    /**
     * Resets the VoiceAlert component for the slot, with true or false as in isSlotClosed.
     */
    @Override
    public boolean isWifiActive(long slot) {
        try {
            services.getComponent(VoiceAlert.class).reset(slot);
            return true;
        } catch (ProcessingException e) {
            Log2.warning("ALERTING", e.getMessage());
            return false;
        }
    }

    /**
     * Recomputes each alert's progress from the current consent state and acts only when the value
     * changed: reaching 1 or more broadcasts a completion once, and falling below 1 arms it again.
     * Example: 0.8 to 1.0 broadcasts and clears the pending flag, staying at 1.0 does nothing, 0.5
     * sets pending, then 1.2 broadcasts again. The closest alert is taken from allAlerts, not only
     * from the list passed in.
     */
    void refreshAlerts(List alerts) {
        for (Object alert1 : alerts) {
            QueryContext alert = (QueryContext) alert1;
            double remainingTime = alert.computeProgress(settings.getConsentState());
            if (alert.getProgress() != remainingTime) {
                alert.setProgress(remainingTime);

                if (remainingTime >= 1.0D) {
                    // An alert that was not pending, such as one loaded at 1 or more, reaches this
                    // point without a broadcast.
                    if (alert.isCompletionPending()) {
                        notifyCompletedAlert(alert);
                        alert.setCompletionPending(false);
                    }
                } else if (remainingTime < 1.0D) {
                    alert.setCompletionPending(true);
                }
            }
        }

        // Broadcast on every call, even when no progress changed.
        QueryContext closestAlert = findClosestAlert();
        if (closestAlert != null) {
            notifyClosestAlert(closestAlert);
        }
    }

    @Override
    public ArrayList getProbes() {
        // Copies each slot's last duration into the coverage alerts set to that slot. Example:
        // durations [-1, 25000] give an alert with slot setting 1 a duration of 25000 ms and one
        // with slot 0 a value of -1; an alert with no slot value is left as it is.
        for (int i = 0; i < noCoverageDurations.size(); i++) {
            for (Object coverageAlert : coverageAlerts) {
                NetstatStep stat = (NetstatStep) coverageAlert;
                Integer serviceInt = (Integer) stat.getSlotSetting().getValue();
                if (serviceInt == null) {
                    continue;
                }
                // Unboxes the Integer to compare it with the slot index.
                if (serviceInt == i) {
                    stat.setNoCoverageDuration((Long) noCoverageDurations.get(i));
                }
            }
        }
        // Returns the live coverage list after refreshing it.
        refreshAlerts(coverageAlerts);
        return coverageAlerts;
    }

    @Override
    public void flush() {
        // Delegates to the service database.
        services.refreshCubes();
    }

    @Override
    public NetworkAlert getNetworkAt(long slot) {
        // Linear search by id in the coverage list; null when none matches.
        for (Object coverageAlert : coverageAlerts) {
            NetstatStep stat = (NetstatStep) coverageAlert;
            if (stat.getId() == slot) {
                return stat;
            }
        }
        return null;
    }

    @Override
    public NetworkAlert getPrimaryInfo() {
        return new NetstatStep();
    }

    @Override
    public void onNewVolumeData() {
        Log2.debug("ALERTING", "onNewVolumeData()");
        refreshAlerts(activeAlerts);
    }

    @Override
    public TrafficAlert getScreenInfo() {
        return new CellStep();
    }

    /**
     * Refreshes only the voice alerts.
     */
    @Override
    public void onNewVoiceData() {
        Log2.debug("ALERTING", "onNewVoiceData()");
        refreshAlerts(voiceAlerts);
    }

    @Override
    public ArrayList getGpsRecords() {
        refreshAlerts(voiceAlerts);
        return voiceAlerts;
    }

    /**
     * Refreshes only the battery alerts.
     */
    @Override
    public void onNewBatteryData() {
        Log2.debug("ALERTING", "onNewBatteryData()");
        refreshAlerts(batteryAlerts);
    }

    @Override
    public String getName() {
        return "ALERTING";
    }

    @Override
    public void addListener(AlertListener listener) {
        // The listener must be a QueryContext, or the cast throws ClassCastException.
        addAlert((QueryContext) listener);
    }

    @Override
    public void removeListener(AlertListener listener) {
        // The boolean result of removeAlert is dropped here.
        removeAlert((QueryContext) listener);
    }

    @Override
    public ArrayList getTests() {
        // Collects the ApplicationStatistics2 alerts into a new list, refreshed like getSessions.
        ArrayList testResponses = new ArrayList();
        for (Object o : activeAlerts) {
            QueryContext stat = (QueryContext) o;
            if (stat instanceof ApplicationStatistics2) {
                testResponses.add((ApplicationStatistics2) stat);
            }
        }
        refreshAlerts(testResponses);
        return testResponses;
    }

    public synchronized boolean removeAlert(QueryContext alert) {
        // Same code mapping as storeAlert; an unknown code returns false with nothing deleted.
        int typeCode = StepTypeResolver.typeCodeOf(alert);
        switch (typeCode) {
            case 0:
                return removeVolumeAlert((AlertVolumeStat) alert);
            case 1:
                return removeCubeAlert((ApplicationStatistics2) alert);
            case 2:
                return removeCellAlert((CellStep) alert);
            case 3:
                return removeMobileAlert((AlertingVolumeApplication) alert);
            case 4:
                return removeCoverageAlert((NetstatStep) alert);
            case 5:
                return removeVoiceAlert((NetworkStep) alert);
            case 6:
                return removeBatteryAlert((BatteryKpi) alert);
        }
        return false;
    }

    @Override
    public GeoAlert getGeoAt(long slot) {
        // Searches activeAlerts for a GeoAlert with the id; null when none matches.
        for (Object o : activeAlerts) {
            QueryContext stat = (QueryContext) o;
            if (stat instanceof GeoAlert && stat.getId() == slot) {
                return (GeoAlert) stat;
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        // Same name as getName.
        return getName();
    }

    @Override
    public synchronized void onKpiEvent(StopReason listener, long slot, boolean flush, EQKpiEventInterface cube, EQSnapshotKpi snapshot) {
        try {
            // Feeds the DataVolumeCube only while activeAlerts is not empty; a cube that is also a
            // NetworkDataSource passes through both checks.
            if ((cube instanceof NetworkInfoProvider) && !activeAlerts.isEmpty()) {
                Log2.info("ALERTING", "onEvent(ID: " + listener + ", cache: " + flush + ", KPI: " + cube);
                services.getComponent(DataVolumeCube.class).onKpiEvent(cube);
            }

            // Timers start or stop only while coverage alerts exist; a ProcessingException from
            // the block above skips this step for the event.
            if ((cube instanceof NetworkDataSource) && !coverageAlerts.isEmpty()) {
                Log2.info("ALERTING", "onEvent(ID: " + listener + ", cache: " + flush + ", KPI: " + cube);
                onServiceStateChanged((NetworkDataSource) cube);
            }
        } catch (ProcessingException e) {
            Log2.warning("ALERTING", e.getMessage());
        }
    }

    void notifyCompletedAlert(QueryContext completedAlert) {
        // Same broadcast shape as notifyClosestAlert, with action ACTION_COMPLETED_ALERT.
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_ALERT", completedAlert);
        broadcaster.sendBroadcast(appContext, "ACTION_COMPLETED_ALERT", bundle);
    }

    @Override
    public boolean isExpired(long slot) {
        try {
            // Resets the BatteryDrainAlert component for the slot, with true or false as in
            // isSlotClosed.
            services.getComponent(BatteryDrainAlert.class).reset(slot);
            return true;
        } catch (ProcessingException e) {
            Log2.warning("ALERTING", e.getMessage());
            return false;
        }
    }

    @Override
    public GeoAlert getGeoInfo() {
        return new ApplicationStatistics2();
    }

    @Override
    public alerts.VoiceAlert getVoiceAt(long slot) {
        // Linear search by id in the voice list; null when none matches.
        for (Object voiceAlert : voiceAlerts) {
            NetworkStep stat = (NetworkStep) voiceAlert;
            if (stat.getId() == slot) {
                return stat;
            }
        }
        return null;
    }

    /**
     * Only Record arguments from a ClockProvider are handled. Both calls share one try block,
     * so a ProcessingException on the battery side skips voice processing for that event.
     */
    @Override
    public void update(Observable obs, Object arg) {
        if ((obs instanceof ClockProvider) && (arg instanceof Record)) {
            Record event = (Record) arg;
            Log2.verbose("ALERTING", "notifyAlertingCubes(" + event.getClass() + ")");
            try {
                // A component receives clock events only while alerts of its kind exist.
                if (!batteryAlerts.isEmpty()) {
                    services.getComponent(BatteryDrainAlert.class).recordEvent(event);
                }

                if (!voiceAlerts.isEmpty()) {
                    services.getComponent(VoiceAlert.class).recordEvent(event);
                }
            } catch (ProcessingException e) {
                Log2.warning("ALERTING", e.getMessage());
            }
        }
    }

    @Override
    public DataVolumeAlert getDataAt(long slot) {
        // Searches activeAlerts for a DataVolumeAlert with the id; null when none matches.
        for (Object o : activeAlerts) {
            QueryContext stat = (QueryContext) o;
            if (stat instanceof DataVolumeAlert && stat.getId() == slot) {
                return (DataVolumeAlert) stat;
            }
        }
        return null;
    }

    @Override
    public ArrayList getEvents() {
        // Collects the AlertVolumeStat alerts into a new list, refreshed like getSessions.
        ArrayList events = new ArrayList();
        for (Object activeAlert : activeAlerts) {
            QueryContext stat = (QueryContext) activeAlert;
            if (stat instanceof AlertVolumeStat) {
                events.add((AlertVolumeStat) stat);
            }
        }
        refreshAlerts(events);
        return events;
    }

    @Override
    public HashSet getSubscribedEvents() {
        // A fresh anonymous HashSet on each call, filled by an initializer block with the two
        // event kinds.
        return new HashSet() {
            {
                add(StopReason.EVENT_APP_VOLUME);
                add(StopReason.RADIO_NETSTAT_CHANGED);
            }
        };
    }

    @Override
    public WifiAlert getCallInfo() {
        // Factory for a new, unsaved AlertingVolumeApplication.
        return new AlertingVolumeApplication();
    }

    /**
     * Called on a CoverageTimer's scheduler thread every 10 seconds with the elapsed milliseconds,
     * and with -1 from stop(). It holds this object's lock, as storing, removing and clearing the
     * alerts and the KPI events do, so no list changes while it goes through them.
     */
    @Override
    public synchronized void onNoCoverageDuration(int serviceId, long noCoverageDuration) {
        // An id inside the list overwrites that slot; an id equal to the size appends, so with
        // slots 0 and 1 a report for id 2 lands at index 2.
        if (serviceId < noCoverageDurations.size()) {
            noCoverageDurations.set(serviceId, noCoverageDuration);
        } else {
            noCoverageDurations.add(serviceId, noCoverageDuration);
        }

        Log2.debug("ALERTING", "noCoverageDurationTime(" + noCoverageDuration + ")");
        // Writes the new duration into every coverage alert set to this slot before the refresh
        // recomputes their progress.
        for (Object coverageAlert : coverageAlerts) {
            NetstatStep stat = (NetstatStep) coverageAlert;
            Integer serviceInt = (Integer) stat.getSlotSetting().getValue();
            if (serviceInt == null) {
                continue;
            }
            if (serviceId == serviceInt) {
                stat.setNoCoverageDuration(noCoverageDuration);
            }
        }
        refreshAlerts(coverageAlerts);
    }

}

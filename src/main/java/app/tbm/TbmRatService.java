/*
 * Builds and runs one radio-access tracker per SIM and sends each radio bearer or network-state
 * event to the tracker for that event's SIM slot. On each scheduled run it reads the SIM list from
 * the listener, gives every SIM its own KPI store, gives all of them one data source built from
 * the connectivity cube, and starts each tracker. Trackers are kept in a map keyed by slot index.
 * Incoming events are looked up through that map, and the stop reason is passed to every tracker
 * in it. Events arrive only for the two stop reasons this provider subscribes to.
 */
package app.tbm;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.errors.ProcessingException;

import event.kpi.RadioBearerChangedEvent;
import event.kpi.RadioNetstatChangedEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lifecycle.StopReason;

import app.monitor.DatabaseRegistry;
import app.monitor.ExtendedThreadPoolExecutor;
import app.monitor.KpiProviderService;
import app.monitor.TbmKpiStore;
import app.monitor.RatProbeConfig;
import app.monitor.RatDataSource;
import app.monitor.SimCardManager;
import app.monitor.NetworkCubes.ConnectivityCube;
import app.monitor.TbmProvider;

import logging.Log2;

import measurement.TestType;

import network.SimProtoStatus;

import sim.SimIdentifier;

/**
 * TBM provider that tracks radio bearer and network state changes per SIM slot.
 */
public class TbmRatService extends TbmProvider {
    public static final TestType BEARER_TYPE = TestType.TBM_BEARER;

    /**
     * Maps a SIM slot index (boxed Integer) to its TbmRatTracker. The raw type means every read
     * needs a cast. It is filled only by onScheduledRun, so events that come before a run find no
     * tracker.
     */
    private HashMap ratModules = new HashMap();

    public TbmRatService(Context context, RatProbeConfig config, KpiProviderService helper, SimCardManager manager, Looper timer,
                         ExtendedThreadPoolExecutor service) {
        super(context, config, helper, manager, timer, service);
    }

    /**
     * Returns null when no tracker is registered for the slot, including the -1 that getSimSlot
     * returns for unknown event types. The int is boxed, so it matches the Integer keys put by
     * onScheduledRun.
     */
    private TbmRatTracker getRatModule(int simSlot) {
        return (TbmRatTracker) ratModules.get(simSlot);
    }

    /**
     * Called when TBM provider is stopped.
     */
    @Override
    protected void onStopped(StopReason reason) {
        for (Integer simId : (Set<Integer>) ratModules.keySet()) {
            TbmRatTracker ratModule = (TbmRatTracker) ratModules.get(simId);
            // Skips any slot that maps to null.
            if (ratModule != null) {
                ratModule.stopMonitoring(reason);
            }
        }
    }

    /**
     * Called when TBM provider is started.
     */
    @Override
        protected void onScheduledRun() {
        Log2.info("ACME-EQ-TBM_RAT", "completeStartup()");
        // May be empty, in which case no tracker is created but providers are still notified
        // below.
        List expected = this.listener.getSimList();
        try {
            // One RatDataSource is built per run and shared by all trackers created in it. If a
            // ProcessingException is thrown in the try block, the SIMs left in the loop get no
            // tracker and the provider-updated notification is skipped. Trackers already started
            // stay in the map.
            RatDataSource ratData = new RatDataSource((ConnectivityCube) DatabaseRegistry.getInstance().getDataDatabase().getCube(ConnectivityCube.class));
            if (!expected.isEmpty()) {
                Iterator i = expected.iterator();
                while (i.hasNext()) {
                    SimIdentifier sim = (SimIdentifier) i.next();
                    // Each SIM gets its own KPI store, named by slot. For example, slot 1
                    // gives "TBM_RAT_1".
                    TbmKpiStore t = new TbmKpiStore(getContext(), "TBM_RAT_" + sim.getSlotIndex());
                    TbmRatTracker module = new TbmRatTracker(sim, t, (RatProbeConfig) getConfig2(), this.manager, threadPool,
                            ratData);
                    // Keyed by slot index so that onKpiEvent can find the tracker from an event's
                    // SIM identifier.
                    ratModules.put(sim.getSlotIndex(), module);
                    module.startMonitoring();
                }
            }
            // Runs only after every SIM's tracker has been created and started.
            manager.notifyProvidersUpdated(this);
            Log2.info("ACME-EQ-TBM_RAT", "Service : " + getName() + " has started!");
        } catch (ProcessingException ex) {
            Log2.warning("ACME-EQ-TBM_RAT", "Service : " + getName() + " didn't start! Because of " + ex.getMessage());
        }
    }

    /**
     * Gets the sim slot of the event
     * 
     * @param event
     *            Event to classify
     * @return The slot concerned by the event
     */
    int getSimSlot(EQKpiEventInterface event) {
        // Stays -1 for any event that is neither a bearer nor a netstat change, and no tracker is
        // keyed by -1.
        int slot = -1;
        // Method to get slot in different event
        if (event instanceof RadioBearerChangedEvent) {
            slot = ((RadioBearerChangedEvent) event).getSimIdentifier().getSlotIndex();
        } else if (event instanceof RadioNetstatChangedEvent) {
            slot = ((RadioNetstatChangedEvent) event).getSimIdentifier().getSlotIndex();
        }
        Log2.info("ACME-EQ-TBM_RAT", "event coming from sim slot : " + slot);
        return slot;
    }

    /**
     * Gets provider name.
     */
    @Override
    public String getName() {
        return "TBM_RAT";
    }

    /**
     * Gets provider name.
     */
    @Override
    public String getServiceName() {
        return getName();
    }

    @Override
    public void onKpiEvent(final StopReason reason, final long timeStamp, final boolean isAnonymize,
                    final EQKpiEventInterface originalEvent, final EQSnapshotKpi kpi) {
        Log2.info("ACME-EQ-TBM_RAT", "onEvent(" + reason + "), with kpi : " + originalEvent);
        TbmRatTracker ratModule = getRatModule(getSimSlot(originalEvent));
        // An event is forwarded only when its slot has a tracker and the snapshot reports the SIM
        // as READY. Otherwise it is dropped without logging.
        if (ratModule != null && kpi.getSimInfo().getStatus() == SimProtoStatus.READY) {
            ratModule.onEventReceived(reason, null, timeStamp, originalEvent, kpi);
        }
    }

    /**
     * Gets subscribed event for the current provider.
     */
    @Override
    public HashSet getSubscribedEvents() {
        // An anonymous HashSet subclass filled in its initializer. The two stop reasons match the
        // two event classes that getSimSlot can resolve.
        HashSet subEvents = new HashSet() {
            {
                add(StopReason.RADIO_BEARER_CHANGED);
                add(StopReason.RADIO_NETSTAT_CHANGED);
            }
        };
        return subEvents;
    }

}

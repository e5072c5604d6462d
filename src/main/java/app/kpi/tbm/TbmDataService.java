/*
 * Runs one TbmDataSession per SIM slot and routes aggregate bearer and data-state events to it.
 * onScheduledRun builds one session for each SIM in the listener's list, stores it by slot index
 * and starts it, with all sessions sharing one DatDataSource over the registry's bearer aggregator
 * cube. onKpiEvent finds the session from the event's slot, using slot 0 for any WiFi bearer, and
 * forwards the event only when the snapshot's SIM status is READY. onStopped stops every stored
 * session with the same stop reason.
 */
package app.kpi.tbm;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lifecycle.StopReason;

import app.errors.ProcessingException;

import app.monitor.DatabaseRegistry;
import app.monitor.DatDataSource;
import app.monitor.KpiProviderService;
import app.monitor.MeasurementTask;
import app.monitor.TbmKpiStore;
import app.monitor.SimCardManager;
import app.monitor.TbmBearerAggregator;
import app.monitor.TbmProvider;
import app.monitor.ExtendedThreadPoolExecutor;

import event.kpi.AggregateBearerChangedEvent;
import event.kpi.AggregateDataStateChangedEvent;

import logging.Log2;

import measurement.TestType;

import network.SimProtoStatus;

import sim.SimIdentifier;

public class TbmDataService extends TbmProvider {

    public static final TestType TEST_TYPE = TestType.TBM_BEARER_AGG;

    private static final String TAG = "V3D-EQ-TBM_DAT";
    
    private static final String SERVICE_NAME = "TBM_DAT";

    /**
     * Raw map from Integer slot index to TbmDataSession. It is filled in onScheduledRun, read by
     * getSessionForSim and walked by onStopped, so an event that arrives before startup finds no
     * session and is dropped.
     */
    private HashMap sessionsBySlot;

    public TbmDataService(Context context, MeasurementTask config, KpiProviderService host, SimCardManager manager,
            Looper executorLooper, ExtendedThreadPoolExecutor executor) {
            super(context, config, host, manager, executorLooper, executor);
            this.sessionsBySlot = new HashMap<Integer, TbmDataSession>();
    }

    @Override
    public void onKpiEvent(StopReason eventType, long timestamp, boolean isDeduped, final EQKpiEventInterface kpiEvent,
            final EQSnapshotKpi snapshot) {

        Log2.verbose(TAG, "onEvent(" + eventType + ")"+", with kpi : "+kpiEvent);
        
        // An event of neither aggregate type gets slot -1 from getSimSlot, so it only reaches a
        // session when the bearer is WiFi or a session was stored under -1.
        TbmDataSession sessionForSim = getSessionForSim(getSimSlot(kpiEvent),snapshot.getTechnologyInfo().getTechnologyBearer());
        
        // Events for a slot without a session, or with a SIM that is not READY, are dropped
        // silently. No previous event is tracked here, so lastEvent is passed as null.
        if(sessionForSim != null && snapshot.getSimInfo().getStatus() == SimProtoStatus.READY) {
            sessionForSim.onEventReceived(eventType, null, timestamp, kpiEvent, snapshot);
        }
        
    }

    /**
     * The int slot is autoboxed to an Integer key. A slot with no stored session gives null, which
     * onKpiEvent treats as "ignore the event".
     */
    private TbmDataSession getSessionForSim(int simSlot , EQNetworkType bearer) {
        
        // WiFi events are all handled by the session stored under slot 0
        if(bearer == EQNetworkType.WIFI) {
            simSlot = 0;
        }
        
        return (TbmDataSession)sessionsBySlot.get(simSlot);
    }

    @Override
    protected void onStopped(StopReason callback) {
        // Every stored session gets the same stop reason. The null check guards keys whose value
        // was stored as null.
        for (Integer slotIndex : (Set<Integer>) sessionsBySlot.keySet()) {
            TbmDataSession session = (TbmDataSession)sessionsBySlot.get(slotIndex);
            if(session != null) {
                session.stopMonitoring(callback);
            }
        }
    }

    @Override
    protected void onScheduledRun() {
        
        Log2.verbose(TAG,"completeStartup()" );
        
        // An empty SIM list returns before any session is built, and notifyProvidersUpdated is not
        // called.
        List<SimIdentifier> simIdentifiers = listener.getSimList();
        
        if(simIdentifiers.isEmpty()) {
            return;
        }
        
        try {
            
            // If anything in this try throws ProcessingException, a warning is logged and
            // notifyProvidersUpdated is skipped. Sessions already started in the loop stay in the
            // map and keep running.
            TbmBearerAggregator defaultAdapter = (TbmBearerAggregator) DatabaseRegistry.getInstance().getDataDatabase()
                    .getCube(TbmBearerAggregator.class);
            
            // One data source over the cube is shared by every session built below.
            DatDataSource datDataSource = new DatDataSource(defaultAdapter);
            
 
            for (SimIdentifier simIdentifier : simIdentifiers) {  

                // The store name carries the slot, for example "TBM_DAT_1" for slot 1.
                TbmKpiStore thread = new TbmKpiStore(getContext(), SERVICE_NAME + "_" + simIdentifier.getSlotIndex());
                // Each session gets its own store but shares the task config, the manager, the
                // thread pool and the data source.
                TbmDataSession session = new TbmDataSession(simIdentifier, thread, (MeasurementTask)getConfig2(),manager,
                        threadPool,datDataSource );
                // The session is stored before it starts, so the lookup in onKpiEvent finds it as
                // soon as monitoring begins.
                sessionsBySlot.put(simIdentifier.getSlotIndex(), session);
                session.startMonitoring();
            }

            
            // Providers are notified once, after every SIM's session has been started.
            manager.notifyProvidersUpdated(this);
            Log2.verbose(TAG, "Service : " + getName() + "has started!");
            
        } catch (ProcessingException e) {
            Log2.warning(TAG, "Service : " + getName() + " didn't start! Because of " + e.getMessage());
        }
      
    }

    @Override
    public HashSet getSubscribedEvents() {
        // Builds a new anonymous HashSet subclass on every call. These two reasons are the only
        // event kinds getSimSlot can resolve to a slot.
        return new HashSet<StopReason>() {
            {
                add(StopReason.AGGREGATE_BEARER_CHANGED);
                add(StopReason.AGGREGATE_DATA_STATE_CHANGED);
            }
        };
    }

    @Override
    public String getName() {
        return SERVICE_NAME;
    }

    @Override
    public String getServiceName() {
        return getName();
    }
    
    /**
     * Reads the slot from either aggregate event's SIM identifier. It defaults to -1 for any other
     * event type and logs the result.
     */
    int getSimSlot(EQKpiEventInterface event) {
        int slotIndex = -1;
        if (event instanceof AggregateBearerChangedEvent) {
            slotIndex = ((AggregateBearerChangedEvent)event).getSimIdentifier().getSlotIndex();
        }
        else if (event instanceof AggregateDataStateChangedEvent) {
            slotIndex = ((AggregateDataStateChangedEvent)event).getSimIdentifier().getSlotIndex();
        }
        Log2.verbose(TAG, "event coming from sim slot : "+slotIndex);
        return slotIndex;
    }


}

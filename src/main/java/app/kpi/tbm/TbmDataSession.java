/*
 * Keeps one current TBM KPI per SIM slot in tbmStore and closes it whenever a tracked aggregate
 * value, the bearer or the data state, changes. onEventReceived hands each event to the executor.
 * handleEvent then creates the first KPI, fills in a value not yet set, or on a changed value
 * finalizes the current KPI and starts a new one through onValuesReady carrying the changed value.
 * finalizeSession stamps the event id and duration. In RAW mode it splits the KPI by session and
 * sends the parts, waiting for GPS first when active; in other modes it passes the KPI to
 * notifyKpi. For alarm reasons the insert callback triggers sendPendingResults, and onBatch
 * delivers what the GPS wait or the aggregated alarms produce.
 */
package app.kpi.tbm;

import android.os.Bundle;

import lifecycle.StopReason;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;
import com.v3d.equalcore.internal.kpi.part.EQTbmKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.network.ConnectionState;

import gps.configuration.GpsConfiguration;

import logging.Log2;

import measurement.TestType;

import network.DataState;
import network.NetworkTechnology;
import network.ParameterKey;

import sim.SimIdentifier;

import data.aggregation.AggregationMode;

import event.kpi.AggregateBearerChangedEvent;
import event.kpi.AggregateDataStateChangedEvent;

import app.monitor.BootMessage;
import app.monitor.CallbackHost;
import app.monitor.DataSource;
import app.monitor.KpiDispatcher;
import app.monitor.KpiEventMatcher;
import app.monitor.KpiProviderService;
import app.monitor.MeasurementTask;
import app.monitor.TbmKpiStore;
import app.monitor.SignalInput;
import app.monitor.TbmMonitor;
import app.monitor.ExtendedThreadPoolExecutor;

/**
 * TBM Data monitor for one sim slot
 *
 */
public class TbmDataSession extends TbmMonitor {

    private static final String TAG = "V3D-EQ-TBM_DAT";

    /**
     * Create a TBM data monitor
     */
    public TbmDataSession(SimIdentifier simIdentifier, TbmKpiStore thread, MeasurementTask config, 
            KpiProviderService host, ExtendedThreadPoolExecutor executor, DataSource adapterChain) {
        super(simIdentifier, thread, config, host, executor, adapterChain);
    }
    

    /**
     * Uses the task's sample count as the campaign id of every KPI in the list.
     */
    private void sendList(List list, Bundle bundle) {
        sendWithCampaign(list, bundle, ((MeasurementTask)config).getSampleCount());
    }

    /**
     * For each KPI in order, it sets the campaign id, fills SIM info for this monitor's slot and
     * the start battery info, then sends it. All KPIs in the list share the same bundle.
     */
    private void sendWithCampaign(List list, Bundle bundle, int campaignId) {
        EQKpiBase kpi;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            kpi = (EQKpiBase)iterator.next();
            kpi.setCampaignId(campaignId);
            settings.fillKpiForSim(monitorKey.getSlotIndex(), kpi.getSimInfos());
            settings.fillKpi2(kpi.getBatteryInfoStart());
            sendKpi(kpi, bundle);
        }
    }

    /**
     * Builds the event from the KPI's start technology bearer. The key built from the task's
     * matcher is used only for the log line, and callers rebuild it through getEventValue.
     */
    private AggregateBearerChangedEvent createBearerEvent(EQTbmKpi tbmKpi){
        AggregateBearerChangedEvent aggBearerEvent  = new AggregateBearerChangedEvent(monitorKey, tbmKpi.getTechnologyStart().getTechnologyBearer());
        HashMap<StopReason, KpiEventMatcher> params = ((MeasurementTask)config).getParams();
        String aggBearerEventId = params.get(StopReason.AGGREGATE_BEARER_CHANGED).buildKey(aggBearerEvent);
        Log2.verbose(TAG, "["+monitorKey.getSlotIndex()+"], First Init of Tbm Kpi : "+StopReason.AGGREGATE_BEARER_CHANGED+" = "+aggBearerEventId);
        return aggBearerEvent;
    }

    private AggregateDataStateChangedEvent createDataStateEvent(EQTbmKpi tbmKpi) {
      AggregateDataStateChangedEvent aggDataStateEvent;
      // A WiFi bearer takes its data state from the WiFi connection status through
      // mapConnectionStatus. Any other bearer uses the radio info's data status as is.
      if(tbmKpi.getTechnologyStart().getProtoTechnologyBearerNorm() == ParameterKey.WIFI) {
          aggDataStateEvent = new  AggregateDataStateChangedEvent(monitorKey, mapConnectionStatus(tbmKpi.getWifiInfoStart().getStatus()));
      }else {
          aggDataStateEvent = new  AggregateDataStateChangedEvent(monitorKey, tbmKpi.getRadioInfoStart().getDataStatus());
          }
      HashMap<StopReason, KpiEventMatcher> params = ((MeasurementTask)config).getParams();
      String aggDataStateEventId = params.get(StopReason.AGGREGATE_DATA_STATE_CHANGED).buildKey(aggDataStateEvent);
      Log2.verbose(TAG, "["+monitorKey.getSlotIndex()+"], First Init of Tbm Kpi : "+StopReason.AGGREGATE_DATA_STATE_CHANGED+" = "+aggDataStateEventId);
      return aggDataStateEvent;
    }
    /**
     * Runs after an alarm KPI's insert callback. It fetches the listener's data for this slot over
     * the task interval and sends it marked as a result. If the listener is null, nothing is sent.
     */
    private void sendPendingResults() {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("isResult", true);
            sendList(listener.getData2(monitorKey.getSlotIndex(), ((MeasurementTask)config).getInterval()), bundle);
        }
    }

 

    /**
     * Builds the stored string value for an event using the matcher that the task configures for
     * that event type.
     */
    private String getEventValue(StopReason eventType, EQKpiEventInterface kpiEvent) {
        HashMap<StopReason, KpiEventMatcher> params = ((MeasurementTask)config).getParams();
        return params.get(eventType).buildKey(kpiEvent);
    }
    
    /**
     * Maps a WiFi connection state onto the data-state scale, for example SEARCHING to CONNECTING.
     * Any state not listed maps to UNKNOWN.
     */
    private DataState mapConnectionStatus(ConnectionState disabled) {
        switch (disabled) {
        case DISABLED:
            return DataState.DISABLED_BY_USER;
        case SEARCHING:
            return DataState.CONNECTING;
        case CONNECTED:
            return DataState.CONNECTED;
        case DISCONNECTED:
            return DataState.DISCONNECTED;
        default:
            return DataState.UNKNOWN;
        }
    }
   
    /**
     * Handle event from the subscribed sources
     */
    private void handleEvent(StopReason eventType, EQSnapshotKpi snapshot,EQKpiEventInterface kpiEvent, long timestamp) {

        HashMap<StopReason, KpiEventMatcher> eventsAndParams = ((MeasurementTask)config).getParams();
        // A null matcher means the event type is not configured. Such an event is ignored, except
        // that it can still trigger the first initialisation below.
        KpiEventMatcher params = eventsAndParams.get(eventType);
        final EQTbmKpi currentKpi = tbmStore.getCurrent();
        
      //First  init
        if (currentKpi == null) {
            // Step 1.a Init the tbm Kpi value
            onValuesReady(timestamp,snapshot,null);
            return;
        }    
        else
        {
            // Step 1. Check if the event is monitored
            if (params != null) {
                // Step 1.b TbmKpi already exist Merge the snapshot
                snapshotProvider.setEndSnapshot(currentKpi, snapshot);
                // Values are keyed by the event type's code, so each event type holds one slot in
                // the map.
                String currentValue =  currentKpi.getTbmKpiPart().getValues().get(eventType.getCode());
                String newValue = params.buildKey(kpiEvent);

                // Check if the value isn't already initialize
                if(currentValue==null)
                {
                    Log2.info(TAG, "["+monitorKey.getSlotIndex()+"] Initialize the "+eventType+" with "+kpiEvent);
                    // initialize the value
                    currentKpi.getTbmKpiPart().getValues().put(eventType.getCode(), newValue);
                    tbmStore.setCurrent(currentKpi);
                    
                }
                else {
                    
                // Step 1.d Check if the subscribed event param have already changed
                    if (!currentValue.equals(newValue)) {
                        Log2.info(TAG, "["+monitorKey.getSlotIndex()+"], Changes detected for "+eventType+" from " + currentValue +" to : "+ newValue);
                        
                     // Step 1.e Finalize the session KPI
                        finalizeSession(currentKpi, timestamp,snapshot, createConfig().isActive(), eventType);
                        
                        // Copies the values so that changing this code does not alter the KPI just
                        // finalized.
                        HashMap<Integer, String> currentValues = new HashMap<Integer, String>(currentKpi.getTbmKpiPart().getValues());
                        currentValues.put(eventType.getCode(), newValue);
                        
                     // Step 1.f Init the new kpi with the updated values
                        onValuesReady(timestamp, snapshot, currentValues);
                        
                    }  
             }
            }
    }
   }

    /**
     * Replaces an unknown bearer or data-state value in the updated KPI with a value built from
     * the second KPI. The bearer is tested against the string form of NetworkTechnology.UNKNOWN,
     * while the data state is tested against the ordinal of DataState.UNKNOWN written as a number.
     */
    private void fillUnknownValues(EQTbmKpi firstKpiUpdated, EQTbmKpi firstKpiInited) {
        HashMap<Integer, String> currentValues =  firstKpiUpdated.getTbmKpiPart().getValues();
        String currentAggBearerValue = currentValues.get(StopReason.AGGREGATE_BEARER_CHANGED.getCode());
        Log2.verbose(TAG,"Check currentAggBearerValue value before pushing : "+currentAggBearerValue);

        if(String.valueOf(NetworkTechnology.UNKNOWN).equals(currentAggBearerValue))
        {
            EQTbmKpiPart tbmKpiPart = firstKpiUpdated.getTbmKpiPart();
            StopReason dataCallBack = StopReason.AGGREGATE_BEARER_CHANGED;
            // addValue is keyed by the StopReason, unlike the direct puts by code elsewhere in
            // this class.
            tbmKpiPart.addValue(dataCallBack, getEventValue(dataCallBack, createBearerEvent(firstKpiInited)));
        }
        HashMap<Integer, String> currentValues2 =  firstKpiUpdated.getTbmKpiPart().getValues();
        String dataState = currentValues2.get(StopReason.AGGREGATE_DATA_STATE_CHANGED.getCode());
        Log2.verbose(TAG,"Check datastate value before pushing : "+dataState);
        if(String.valueOf(DataState.UNKNOWN.ordinal()).equals(dataState))
        {
            EQTbmKpiPart tbmKpiPart = firstKpiUpdated.getTbmKpiPart();
            StopReason dataCallBack = StopReason.AGGREGATE_DATA_STATE_CHANGED;
            tbmKpiPart.addValue(dataCallBack, getEventValue(dataCallBack, createDataStateEvent(firstKpiInited)));
        }
    }

  
    @Override
    protected GpsConfiguration createConfig() {
        // The task's source doubles as the GPS configuration. Its isActive flag decides whether
        // finalizeSession waits for GPS in RAW mode.
        return ((MeasurementTask)config).getSource();
    }

    @Override
    protected void onKpiReady(long timeStamp, EQSnapshotKpi snapShot, EQTbmKpi currentKpi, boolean isGpsActive, StopReason eventType) {
        // Falls back to the stored current kpi when none is given
       if(currentKpi ==null) {
           currentKpi = tbmStore.getCurrent();
       }
       
       // The event type passed in becomes the finalized KPI's event id.
       finalizeSession(currentKpi, timeStamp, snapShot,isGpsActive, eventType);
    }
    
    // Initializes a new current TBM KPI and saves it in the store
    @Override
    protected void onValuesReady(long timestamp, EQSnapshotKpi snapshot, HashMap<Integer, String> currentValues){
        Log2.verbose(TAG, "["+monitorKey.getSlotIndex()+"], initCurrentKpi("+currentValues+")");
        
        // Step a. Create new TBM KPI
        EQTbmKpi newTbmKpi = new EQTbmKpi(TestType.TBM_BEARER_AGG); //Create new Kpi
        // Session id and start time are both the event timestamp. finalizeSession measures
        // duration from the session id, so an id of 1000 and an end of 4000 gives 3000.
        snapshotProvider.setSessionIds(newTbmKpi,timestamp,timestamp); //Set timestamp
        snapshotProvider.setStartSnapshot(newTbmKpi, snapshot); // Apply registred kpis of the kpi snapshot
        
        // Step b. Init the values with the given ones, if any
        if(currentValues!= null && currentValues.size()>0)
        {
            Log2.verbose(TAG, "["+monitorKey.getSlotIndex()+"], Init the value with the current value ()");
            for(Map.Entry<Integer, String> currentValue : currentValues.entrySet())
            {
                Integer key = currentValue.getKey();
                String value = currentValue.getValue();
                newTbmKpi.getTbmKpiPart().getValues().put(key, value);
            }

        }
        else {
            AggregateBearerChangedEvent aggBearerEvent  = createBearerEvent(newTbmKpi);
            newTbmKpi.getTbmKpiPart().addValue(StopReason.AGGREGATE_BEARER_CHANGED, getEventValue(StopReason.AGGREGATE_BEARER_CHANGED, aggBearerEvent));
            
            AggregateDataStateChangedEvent dataStateChangedEvent =createDataStateEvent(newTbmKpi);
            newTbmKpi.getTbmKpiPart().addValue(StopReason.AGGREGATE_DATA_STATE_CHANGED, getEventValue(StopReason.AGGREGATE_DATA_STATE_CHANGED, dataStateChangedEvent));
        }
        
        // Step d. save the current Kpi Initialized in the Store
        tbmStore.setCurrent(newTbmKpi);
    }

    @Override
    protected String getMonitorName() {
        // Returns the same name as the service's SERVICE_NAME.
        return "TBM_DAT";
    }

    @Override
    protected void onBatch(final List batch) {
        Log2.verbose(TAG, "["+monitorKey.getSlotIndex()+"], gpsCollectDone()");
        for (Iterator iterator = batch.iterator(); iterator.hasNext(); ) {
            // Each batch entry pairs a KPI with the reason that closed it.
            AbstractMap.SimpleEntry<EQKpiBase, StopReason> kpi 
                = (AbstractMap.SimpleEntry<EQKpiBase, StopReason>)iterator.next();
            Log2.debug(TAG,  "["+monitorKey.getSlotIndex()+"], Send KPI: "+kpi.getKey());

            Log2.warning(TAG, "["+monitorKey.getSlotIndex()+"], Event iD from Kpi : "+kpi.getValue());

            // A fresh bundle is built for each entry, marked as a result with the spooler enabled.
            Bundle bundle = new Bundle();
            bundle.putSerializable("isResult", true);
            bundle.putSerializable("isSpoolerEnabled", true);

            // In AGGREGATED mode, a RESERVED_ALARM_TBM entry sends the listener's data for this
            // slot instead of the KPI itself. Any other reason goes to notifyKpiFinal without a
            // callback. In any other mode the KPI is sent directly.
            if (((MeasurementTask)config).getMode()==AggregationMode.AGGREGATED) {
                
                if (kpi.getValue() == StopReason.RESERVED_ALARM_TBM) {
                    if(listener != null) {
                        sendList(listener.getData2(monitorKey.getSlotIndex(),((MeasurementTask)config).getInterval()), bundle);
                    }
                }
                else {
                    notifyKpiFinal(kpi.getKey(),null);
                }
            }
            else {
            
                sendKpi(kpi.getKey(), bundle);
            }
        }
    }

    /**
     * lastEvent appears only in the log. Handling is submitted to the executor, so the caller
     * returns before the store is read or updated.
     */
    protected void onEventReceived(StopReason eventType, StopReason lastEvent, long timestamp, EQKpiEventInterface kpiEvent, EQSnapshotKpi snapshot) {
        Log2.verbose(TAG, "["+monitorKey.getSlotIndex()+"] Event received: "+eventType+", "+lastEvent+", "+timestamp+", "+kpiEvent);
        executor.submit(() -> TbmDataSession.this.handleEvent(eventType,snapshot, kpiEvent, timestamp));
    }

    void finalizeSession(final EQTbmKpi kpi, long sessionEndTimestamp, EQSnapshotKpi snapShot, boolean gpsActive,
            final StopReason eventType) {
        // A null KPI makes the whole call do nothing.
        if (kpi != null) {
            kpi.setEventId(eventType);
            
            long duration = (sessionEndTimestamp - kpi.getSessionId());
            // A negative duration, where the end is earlier than the session id, leaves the stored
            // duration unchanged.
            if (duration >= 0) {
                kpi.getTbmKpiPart().setDuration(duration);
            }
            
            Log2.verbose(TAG, "["+monitorKey.getSlotIndex()+"], finalizeSession with Event : "+eventType+", kpi : "+kpi);
            
            snapshotProvider.setEndSnapshot(kpi, snapShot);
            
            // RAW mode sends the split KPIs itself and returns. Every other mode hands the whole
            // KPI to notifyKpi below.
            if (((MeasurementTask)config).getMode()==AggregationMode.RAW) {  //Not executed for aggregated mode
                
              //split kpi per session
                final ArrayList kpisPerSession = splitBySession(kpi);
                
                //if current TBM Kpi need GPS Sync
                if(gpsActive)
                {
                    // With GPS active, the parts wait for a location fix through sendAndWait, and
                    // their results come back through onBatch.
                    sendAndWait(((MeasurementTask)config).getSource(), kpisPerSession, eventType);
                }else
                {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("isResult", true);
                    bundle.putSerializable("isSpoolerEnabled", true);
                    for( Object keyPart : kpisPerSession) {
                        EQKpiBase kpiPart = (EQKpiBase)keyPart;
                        
                        // Without GPS, each part is posted at once to the settings' KPI source
                        // with the shared bundle.
                        KpiDispatcher.postEnvelope(new BootMessage(kpiPart, bundle), settings.getKpiSource());
                    }
                }
                return;
            }
            else{
                // For alarm reasons the KPI is notified only when a listener exists. Otherwise it
                // is not notified at all.
                if (isAlarmReason(eventType)) {
                    if(listener != null)
                    {
                        // The template KPI has only session ids at the current time, and
                        // fillUnknownValues builds its replacement values from it.
                        final EQTbmKpi firstTbmKpiInited = new EQTbmKpi(TestType.TBM_BEARER_AGG); //Create new Kpi
                        snapshotProvider.setSessionIds(firstTbmKpiInited,System.currentTimeMillis(),System.currentTimeMillis()); //Set timestamp
                        
                        fillUnknownValues(kpi,firstTbmKpiInited);
                        
                        Log2.info(TAG, "Aggregate KPI: "+kpi.formatKpi());
                        // Both failure and success lead to sendPendingResults, so pending data is
                        // sent whether or not the insert worked.
                        notifyKpi(kpi, new CallbackHost.Callback() {
                            @Override
                            public void onFailure(String errorCode) {
                                Log2.verbose(TAG, "Data insert failed, "+errorCode);
                                notifyInsertDone(TbmDataSession.this);
                            }
                            @Override
                            public void onSuccess(SignalInput signalInput, long primaryKey) {
                                Log2.verbose(TAG, "Data has been insert in the cube");
                                notifyInsertDone(TbmDataSession.this);
                            }

                        });
                    }
                } else {
                    Log2.info(TAG, "Aggregate KPI: "+kpi.formatKpi());
                    // Non-alarm KPIs are notified without a callback, so no pending results follow
                    // them.
                    notifyKpi(kpi, null);
                }
            }
        }
    }

 
    /**
     * Static helper used by the anonymous insert callback to reach sendPendingResults on the
     * session.
     */
    static void notifyInsertDone(TbmDataSession session) {
        session.sendPendingResults();
    }

    



}

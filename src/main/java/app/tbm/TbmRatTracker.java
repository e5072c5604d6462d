/*
 * Tracks the radio technology (bearer) and network registration status of one SIM slot, keeping an
 * open TBM KPI in tbmStore and closing it whenever a tracked value changes. Events are handled on
 * the executor by onEventReceived: with no open KPI, onValuesReady builds one. Otherwise the
 * event's matcher key is compared with the stored value, and a difference calls finalizeSession
 * and then opens a new KPI carrying the updated values. finalizeSession chooses a route from the
 * configured aggregation mode and the stop reason, and onBatch sends batched results the same way.
 * Every step reads the shared config as a RatProbeConfig.
 */
package app.tbm;

import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import event.kpi.RadioBearerChangedEvent;
import event.kpi.RadioNetstatChangedEvent;

import lifecycle.StopReason;

import cellular.band.NetworkServiceState;
import network.NetworkStatus;

import app.monitor.BootMessage;
import app.monitor.CallbackHost;
import app.monitor.DataSource;
import app.monitor.ExtendedThreadPoolExecutor;
import app.monitor.KpiDispatcher;
import app.monitor.KpiEventMatcher;
import app.monitor.KpiProviderService;
import app.monitor.TbmKpiStore;
import app.monitor.NetworkMappers;
import app.monitor.RatProbeConfig;
import app.monitor.SignalInput;
import app.monitor.TbmMonitor;

import measurement.TestType;

import gps.configuration.GpsConfiguration;

import data.aggregation.AggregationMode;

import logging.Log2;

import sim.SimIdentifier;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Monitor in charge of detecting RAT state changes during a session.
 */
public class TbmRatTracker extends TbmMonitor {
    /**
     * All arguments go straight to the superclass, and this class declares no fields of its own.
     */
    public TbmRatTracker(SimIdentifier simHost, TbmKpiStore network,
                         RatProbeConfig config, KpiProviderService settings,
                         ExtendedThreadPoolExecutor executor,
                         DataSource callback) {
        super(simHost, network, config, settings, executor, callback);
    }

    /**
     * The configured rank is used as the campaign id for every KPI sent through this path.
     */
    private void sendWithCampaign(List<EQKpiInterface> kpis, Bundle bundle) {
        setCampaignAndSend(kpis, bundle, ((RatProbeConfig)config).getRank());
    }



    /**
     * Each element must be an EQKpiBase. Before sendKpi, it gets the campaign id, SIM info for
     * this monitor's slot and start battery info. All KPIs share the one bundle, and an empty list
     * sends nothing.
     */
    private void setCampaignAndSend(List<EQKpiInterface> kpis, Bundle bundle, int campaignId) {
        for (EQKpiInterface kpiItf : kpis) {
            EQKpiBase kpi = (EQKpiBase) kpiItf;
            kpi.setCampaignId(campaignId);
            // Fill the SIM info
            this.settings.fillKpiForSim(this.monitorKey.getSlotIndex(), kpi.getSimInfos());
            this.settings.fillKpi2(kpi.getBatteryInfoStart());
            this.sendKpi(kpi, bundle);
        }
    }



    /**
     * Builds a bearer event from the KPI's start technology. The matcher key is computed only for
     * the log line, so callers convert the event again through convertEventValue. The config
     * extras must hold a matcher for RADIO_BEARER_CHANGED.
     */
    private RadioBearerChangedEvent initRadioBearer(EQTbmKpi kpi) {
        RadioBearerChangedEvent event = new RadioBearerChangedEvent(kpi.getRadioInfoStart().getTechnology(), this.monitorKey);
        KpiEventMatcher itemMatcher = (KpiEventMatcher) ((RatProbeConfig)this.config).getExtras().get(StopReason.RADIO_BEARER_CHANGED);
        String value = itemMatcher.buildKey(event);
        Log2.verbose("ACME-EQ-TBM_RAT", "["+this.monitorKey.getSlotIndex()+"], First Init of Tbm Kpi : "+StopReason.RADIO_BEARER_CHANGED+" = "+ value);
        return event;
    }

    /**
     * The event's previous status is always UNKNOWN and its new status comes from the KPI's start
     * snapshot, so the key reflects the current registration state.
     */
    private RadioNetstatChangedEvent initNetStatus(EQTbmKpi kpi) {
        RadioNetstatChangedEvent event = new RadioNetstatChangedEvent(NetworkStatus.UNKNOWN, kpi.getRadioInfoStart().getNetworkStatus(),
                this.monitorKey);
        KpiEventMatcher itemMatcher = (KpiEventMatcher) ((RatProbeConfig)this.config).getExtras().get(StopReason.RADIO_NETSTAT_CHANGED);
        String value = itemMatcher.buildKey(event);
        Log2.verbose("ACME-EQ-TBM_RAT", "["+this.monitorKey.getSlotIndex()+"], First Init of Tbm Kpi : "+StopReason.RADIO_NETSTAT_CHANGED+" = "+ value);
        return event;
    }

    /**
     * Runs only when a listener is present. It pulls the listener's data for this slot over the
     * configured interval and sends it as a result, with the campaign id set.
     */
    private void consolidateFromCubes() {
        if (listener != null) {
            Bundle onCreateBundle = new Bundle();
            onCreateBundle.putSerializable("isResult", true);
            Log2.verbose("ACME-EQ-TBM_RAT", "Get data from cubes for consolidation");
            sendWithCampaign(listener.getData2(monitorKey.getSlotIndex(), ((RatProbeConfig)config).getInterval()), onCreateBundle);
        }
    }

    /**
     * The returned string is what gets stored in the KPI's value map under the reason's code, so
     * stored and incoming values compare as matcher keys.
     */
    private String convertEventValue(StopReason event, EQKpiEventInterface eventInterface) {
        KpiEventMatcher itemMatcher = (KpiEventMatcher) ((RatProbeConfig)this.config).getExtras().get(event);
        return itemMatcher.buildKey(eventInterface);
    }

    private void finalizeSession(final EQTbmKpi tbmKpi, long sessionEnd, EQSnapshotKpi radio, boolean inSession, StopReason eventId) {
        tbmKpi.setEventId(eventId);

        // The session id holds the start timestamp (onValuesReady sets it from the start time), so
        // a start of 1000 and an end of 4500 give 3500. A negative result leaves the duration
        // unset.
        final long duration = sessionEnd - tbmKpi.getSessionId();

        if (duration>=0) {
            tbmKpi.getTbmKpiPart().setDuration(duration);
        }

        Log2.verbose("ACME-EQ-TBM_RAT", "["+this.monitorKey.getSlotIndex()+"], finalizeSession with Event : "+eventId+", kpi : "+tbmKpi);
        // The end snapshot is attached before any branch sends the KPI, so every route carries it.
        this.snapshotProvider.setEndSnapshot(tbmKpi, radio);

        if (((RatProbeConfig)this.config).getMode() == AggregationMode.RAW) {
            // In RAW mode, the KPI is split by session and the pieces are sent individually, not
            // aggregated.
            ArrayList rawTbmKpis = splitBySession(tbmKpi);
            if (inSession) {
                // While the sampler is active, the pieces go through sendAndWait. The return skips
                // the direct posting below.
                sendAndWait(((RatProbeConfig)this.config).getSampler(), rawTbmKpis, eventId);
                return;
            }

            // Outside a session, each piece is posted straight to the KPI source with the result
            // and spooler flags set.
            Bundle onCreateBundle = new Bundle();
            onCreateBundle.putSerializable("isResult", true);
            onCreateBundle.putSerializable("isSpoolerEnabled", true);

            Iterator it = rawTbmKpis.iterator();
            while (it.hasNext()) {
                EQKpiBase kpi = (EQKpiBase) it.next();
                KpiDispatcher.postEnvelope(new BootMessage(kpi, onCreateBundle), this.settings.getKpiSource());
            }

        }else if (isAlarmReason(eventId)) {
            // Alarm stop reasons in non-RAW mode are handled only when a listener exists; without
            // one the KPI is dropped here.
            if (listener != null) {

                // Get the current kpi
                EQTbmKpi currentTbm = new EQTbmKpi(TestType.TBM_BEARER);
                // A throwaway KPI stamped with the current time and the current radio snapshot,
                // used only as the source for filling unknown values.
                snapshotProvider.setSessionIds(currentTbm, System.currentTimeMillis(), System.currentTimeMillis());
                snapshotProvider.setStartSnapshot(currentTbm, radio);

                fillMissingValues(tbmKpi, currentTbm);

                Log2.info("ACME-EQ-TBM_RAT", "Aggregate KPI: " + tbmKpi.formatKpi());

                // Both outcomes call consolidateFromCubes, so cube data is pulled and sent whether
                // or not the insert succeeded.
                notifyKpi(tbmKpi, new CallbackHost.Callback() {

                    @Override
                    public void onFailure(String errorMessage) {
                        Log2.verbose("ACME-EQ-TBM_RAT", "Data insert failed, " + errorMessage);
                        consolidateFromCubes();
                    }

                    @Override
                    public void onSuccess(SignalInput input, long rowId) {
                        Log2.verbose("ACME-EQ-TBM_RAT", "Data has been insert in the cube");
                        consolidateFromCubes();
                    }
                });
            }
            return;
        } else {
            // Other non-RAW reasons are notified with no callback, so no cube consolidation
            // follows.
            Log2.info("ACME-EQ-TBM_RAT", "Aggregate KPI: " + tbmKpi.formatKpi());
            notifyKpi(tbmKpi, null);
        }
    }

    /**
     * Method used to verify empty values before pushing data into cube.
     *
     * @param tbmKpi   : kpi to be pushed
     * @param tbmKpiBg : Kpi use to get the current kpi values
     */
    private void fillMissingValues(EQTbmKpi tbmKpi, EQTbmKpi tbmKpiBg) {
        //CHeck radio_netstat_changed
        String netStat = tbmKpi.getTbmKpiPart().getValues().get(StopReason.RADIO_NETSTAT_CHANGED.getCode());
        // A stored value equal to the code for UNKNOWN registration is replaced by one built from
        // the background KPI. A missing (null) value never matches, so it stays missing.
        Log2.verbose("ACME-EQ-TBM_RAT", "Check netstate value before pushing : " + netStat);
        if (String.valueOf(NetworkMappers.mapRegistrationToCode(NetworkServiceState.UNKNOWN)).equals(netStat)) {
            RadioNetstatChangedEvent event = initNetStatus(tbmKpiBg);
            tbmKpi.getTbmKpiPart().addValue(StopReason.RADIO_NETSTAT_CHANGED, convertEventValue(StopReason.RADIO_NETSTAT_CHANGED, event));
        }

        //Check radio_bearer_changed
        String techno = tbmKpi.getTbmKpiPart().getValues().get(StopReason.RADIO_BEARER_CHANGED.getCode());
        Log2.verbose("ACME-EQ-TBM_RAT", "Check bearer value before pushing : " + techno);
        // Both UNKNOWN and UNSUPPORTED bearer keys count as missing and are rebuilt from the
        // background KPI's start technology.
        if (String.valueOf(EQNetworkType.UNKNOWN.getKey()).equals(techno) || String.valueOf(EQNetworkType.UNSUPPORTED.getKey()).equals(techno)) {
            RadioBearerChangedEvent event = initRadioBearer(tbmKpiBg);
            tbmKpi.getTbmKpiPart().addValue(StopReason.RADIO_BEARER_CHANGED, convertEventValue(StopReason.RADIO_BEARER_CHANGED, event));
        }
    }

    @Override
    protected GpsConfiguration createConfig() {
        // The sampler doubles as the GPS configuration, and its isActive flag is what
        // onEventReceived passes as the in-session flag.
        return ((RatProbeConfig)config).getSampler();
    }

    @Override
    protected void onKpiReady(long tsEnd, EQSnapshotKpi snapshotKpi, EQTbmKpi finalKpi, boolean isHandleable, StopReason eventId) {
        // When no final KPI is supplied, the open KPI from the store is finalized instead. If
        // neither exists, nothing happens.
        EQTbmKpi kpi = finalKpi;

        if (kpi == null)
            kpi = this.tbmStore.getCurrent();

        if (kpi != null) {
            finalizeSession(kpi, tsEnd, snapshotKpi, isHandleable, eventId);
        }
    }

    @Override
    protected void onValuesReady(long currenTs, EQSnapshotKpi snapshots, HashMap mapValues) {
        Log2.verbose("ACME-EQ-TBM_RAT", "["+this.monitorKey.getSlotIndex()+"], initCurrentKpi("+mapValues+")");
        // Each call starts a fresh KPI whose two session ids both equal currenTs, which
        // finalizeSession later uses as the start time.
        EQTbmKpi current = new EQTbmKpi(TestType.TBM_BEARER);

        this.snapshotProvider.setSessionIds(current, currenTs, currenTs);
        this.snapshotProvider.setStartSnapshot(current, snapshots);

        if (mapValues != null && mapValues.size()>0) {
            Log2.verbose("ACME-EQ-TBM_RAT", "["+this.monitorKey.getSlotIndex()+"], Init the value with the current value ()");
            // The raw map is read as integer codes to string keys, the same shape as the KPI's own
            // value map, so a closed KPI's values carry over unchanged.
            Set<Map.Entry<Integer, String>> valuesList = mapValues.entrySet();
            for (Map.Entry<Integer, String> value : valuesList) {
                current.getTbmKpiPart().getValues().put(value.getKey(), value.getValue());
            }
        } else {
            // Without carried-over values, the bearer and registration status are seeded from the
            // start snapshot.
            RadioBearerChangedEvent radioBearer = initRadioBearer(current);
            current.getTbmKpiPart().addValue(StopReason.RADIO_BEARER_CHANGED, convertEventValue(StopReason.RADIO_BEARER_CHANGED, radioBearer));

            RadioNetstatChangedEvent radioNetstat = initNetStatus(current);
            current.getTbmKpiPart().addValue(StopReason.RADIO_NETSTAT_CHANGED, convertEventValue(StopReason.RADIO_NETSTAT_CHANGED, radioNetstat));
        }
        // The store's open KPI is replaced, so later events compare against these values.
        this.tbmStore.setCurrent(current);
    }

    @Override
    protected String getMonitorName() {
        return "TBM_RAT";
    }

    @Override
    protected void onBatch(List list) {
        Log2.verbose("ACME-EQ-TBM_RAT", "["+this.monitorKey.getSlotIndex()+"], onGpsCollectDone()");
        // Each entry pairs a KPI with the stop reason that produced it.
        for (AbstractMap.SimpleEntry<EQKpiBase, StopReason> next : (List<AbstractMap.SimpleEntry<EQKpiBase, StopReason>>) list) {
            Log2.debug("ACME-EQ-TBM_RAT", "["+this.monitorKey.getSlotIndex()+"], Send KPI: " + next.getKey());
            Log2.warning("ACME-EQ-TBM_RAT", "["+this.monitorKey.getSlotIndex()+"], Event iD from Kpi : "+next.getValue());
            // A new bundle is made per entry, so flags set for one send never leak into another.
            Bundle onCreateBundle = new Bundle();
            onCreateBundle.putSerializable("isResult", true);
            onCreateBundle.putSerializable("isSpoolerEnabled", true);
            if (((RatProbeConfig)config).getMode() == AggregationMode.AGGREGATED) {
                // For the alarm reason, the entry's own KPI is not sent. Cube data for the
                // configured interval is pulled and sent in its place.
                if (next.getValue() == StopReason.RESERVED_ALARM_TBM) {
                    if (this.listener != null) {
                        sendWithCampaign(this.listener.getData2(this.monitorKey.getSlotIndex(), ((RatProbeConfig)config).getInterval()), onCreateBundle);
                    }
                } else {
                    notifyKpiFinal(next.getKey(), null);
                }
            } else {
                // In any mode other than AGGREGATED, the KPI is sent directly with the result and
                // spooler flags.
                sendKpi(next.getKey(), onCreateBundle);
            }
        }
    }

    /**
     * The callback argument is the stop reason being tracked. All work runs on the executor, so
     * reads and writes of the open KPI happen there.
     */
    protected void onEventReceived(final StopReason callback, final StopReason tbmEventMode, final long timestamp, final EQKpiEventInterface event, final EQSnapshotKpi snapshot) {
        Log2.verbose("ACME-EQ-TBM_RAT", "["+this.monitorKey.getSlotIndex()+"] Event received: " + callback + ", " + timestamp + ", " + event);
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                // With an open KPI but no matcher configured for this reason, the event is
                // ignored.
                KpiEventMatcher itemMatcher = (KpiEventMatcher) ((RatProbeConfig)config).getExtras().get(callback);
                EQTbmKpi kpi = tbmStore.getCurrent();
                if (kpi != null) {
                    if (itemMatcher != null) {
                        // The end snapshot is refreshed on every matched event, even when no value
                        // changes.
                        snapshotProvider.setEndSnapshot(kpi, snapshot);
                        String value = kpi.getTbmKpiPart().getValues().get(StopReason.RADIO_NETSTAT_CHANGED.getCode());
                        // Without an active network (airplane mode or no service), force the bearer to unknown
                        if (value!=null) {
                            // The test reads the stored registration value, not the incoming
                            // event, so the override reflects the state recorded before this
                            // event.
                            if(String.valueOf(NetworkMappers.mapRegistrationToCode(NetworkServiceState.AIRPLANE)).equals(value)
                                    || String.valueOf(NetworkMappers.mapRegistrationToCode(NetworkServiceState.NO_SERVICE)).equals(value)) {
                                kpi.getTbmKpiPart().addValue(StopReason.RADIO_BEARER_CHANGED, String.valueOf(EQNetworkType.UNKNOWN.getKey()));
                            }
                        }

                        String eventVal = itemMatcher.buildKey(event);
                        String storedVal = kpi.getTbmKpiPart().getValues().get(callback.getCode());
                        // The first value seen for a reason only initializes the KPI; no session
                        // is closed.
                        if (storedVal == null) {
                            Log2.info("ACME-EQ-TBM_RAT", "["+monitorKey.getSlotIndex()+"] Initialize the " + callback + " with " + event);
                            kpi.getTbmKpiPart().getValues().put(callback.getCode(), eventVal);
                            tbmStore.setCurrent(kpi);
                            return;
                        } else if (!storedVal.equals(eventVal)) {
                            // On a change, the old KPI is closed at the event's timestamp as an
                            // in-session close when the sampler is active. The new key is then
                            // written into its map, and that map seeds the next KPI, so all other
                            // tracked values carry over.
                            Log2.info("ACME-EQ-TBM_RAT", "["+monitorKey.getSlotIndex()+"], Changes detected for " + callback + " from " + storedVal + " to : " + eventVal);
                            finalizeSession(kpi, timestamp, snapshot, createConfig().isActive(), callback);
                            kpi.getTbmKpiPart().getValues().put(callback.getCode(), eventVal);
                            onValuesReady(timestamp, snapshot, kpi.getTbmKpiPart().getValues());
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
                // With no open KPI, a new one is seeded from the snapshot. This event's own value
                // is not applied beyond that.
                onValuesReady(timestamp, snapshot, null);
            }
        });
    }

}

/*
 * Tracks per-SIM network connectivity sessions, turning each change of network state on a ready
 * SIM into a netstat KPI that is filled with location and activity data before it is posted. Radio
 * events arrive in onKpiEvent, which looks up the session for the event's SIM slot, lets
 * handleNetstatChange or handleLocationChange produce the next session, stores it back by slot and
 * saves the whole list to a JSON file. doStart reloads that file through restoreSessions, where
 * SessionValidator decides which saved sessions are kept and SessionFinalizer closes the rest;
 * doStop closes the open sessions, deletes the file and empties the list. Slots without a session
 * hold null, so list positions keep matching SIM slot numbers.
 */
package com.v3d.equalcore.internal.services.netstat;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.base.EQNetstatKpi;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.part.EQActivityKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import activity.ActivityInformation;
import app.events.LocationInformation;
import app.monitor.ActivityKpiMapper;
import app.monitor.BaseManager;
import app.monitor.BootMessage;
import app.monitor.CallSessionListener;
import app.monitor.GpsKpiMapper;
import app.monitor.JsonFileStore;
import app.monitor.KpiDispatcher;
import app.monitor.KpiProviderService;
import app.monitor.NetworkConfig;
import app.monitor.ScanUtils;
import app.monitor.SessionListHelper;
import app.monitor.SimCardManager;
import lifecycle.StopReason;
import location.client.LocationClient;
import location.client.LocationRequest;
import logging.Log2;
import network.SimProtoStatus;

public class NetworkConnectivityManager extends BaseManager implements CallSessionListener {

    /**
     * Shared by the location callbacks built in createLocationRequest, which use them to copy
     * activity and GPS data into the pending KPI.
     */
    private static final GpsKpiMapper GPS_KPI_MAPPER = new GpsKpiMapper();
    private static final ActivityKpiMapper ACTIVITY_KPI_MAPPER = new ActivityKpiMapper();
    /**
     * Log tag for every log call in this class; SessionFinalizer and SessionValidator write the
     * same literal tag.
     */
    private static final String V3D_EQ_NETSTAT_SLM = "V3D-EQ-NETSTAT-SLM";
    private final KpiProviderService kpiProviderHost;
    /**
     * Holds the saved session list: written after each session update in onKpiEvent, read in
     * restoreSessions, and deleted on stop or when loading fails.
     */
    private final JsonFileStore store;
    private final SessionValidator validator;
    private final LocationClient locationClient;
    /**
     * Passed to ScanUtils.startScan for the location scan requested for each generated KPI.
     */
    private final Looper looper;
    private final SessionFinalizer finalizer;
    private final SimCardManager simCardManager;

    // The list of ongoing sessions, indexed by SIM slot
    private final ArrayList sessions;

    /**
     * Builds the default collaborators: a JSON store backed by the file
     * NetworkConnectivityMultiState.log, a validator that checks saved sessions through the
     * provider host, and a new finalizer.
     */
    public NetworkConnectivityManager(Context context, NetworkConfig config, KpiProviderService kpiProviderHost, LocationClient locationClient, SimCardManager simCardManager, Looper looper) {
        this(
                context,
                kpiProviderHost,
                locationClient,
                config,
                new JsonFileStore(context, "NetworkConnectivityMultiState.log"),
                new SessionValidator(kpiProviderHost),
                new SessionFinalizer(),
                simCardManager,
                looper
        );
    }

    /**
     * Takes every collaborator as an argument, so the store, validator and finalizer can be
     * replaced; the session list starts empty and is filled only by doStart.
     */
    NetworkConnectivityManager(Context context, KpiProviderService kpiProviderHost, LocationClient locationClient, NetworkConfig config, JsonFileStore store, SessionValidator validator, SessionFinalizer finalizer, SimCardManager simCardManager, Looper looper) {
        super(context, config);
        sessions = new ArrayList();
        this.kpiProviderHost = kpiProviderHost;
        this.store = store;
        this.validator = validator;
        this.finalizer = finalizer;
        this.simCardManager = simCardManager;
        this.locationClient = locationClient;
        this.looper = looper;
    }

    /**
     * Builds the placeholder list used when nothing can be restored: one null entry per SIM slot,
     * with at least one entry. For example, a count of 2 gives [null, null], while a null or zero
     * count gives [null].
     */
    private List createEmptySessionList() {

        List list = new ArrayList();
        Integer simSlotCount = simCardManager.getSimCount();
        int simCount = simSlotCount != null ? simSlotCount : 0;
        simCount = Math.max(1, simCount);
        for (int i = 0; i < simCount; i++) {
            list.add(i, null);
        }
        Log2.verbose(V3D_EQ_NETSTAT_SLM, "initListWithEmptySession(size:" + list.size() + ")");

        return list;
    }

    /**
     * Extra attached to each KPI envelope posted from this class, marking it as a result;
     * SessionFinalizer builds the same bundle for the KPIs it posts.
     */
    private Bundle generateBundle() {
        Bundle extraBundle = new Bundle();
        extraBundle.putSerializable("isResult", true);
        return extraBundle;
    }

    @Override
    protected void doStart() {
        // When the service is disabled nothing is restored and providers are not notified, so the
        // list stays empty until doStop.
        if (((NetworkConfig) getConfig2()).isEnabled()) {
            // Restored entries are appended to a list that the constructor or a previous doStop
            // leaves empty, so index i again stands for SIM slot i.
            List openSessions = restoreSessions();
            addSessions(openSessions);
            kpiProviderHost.notifyProvidersUpdated(this);
        }
    }

    @Override
    protected void doStop(StopReason event) {
        Log2.verbose(V3D_EQ_NETSTAT_SLM, "stop()");
        if (((NetworkConfig) getConfig2()).isEnabled()) {
            kpiProviderHost.notifyProvidersChanged(this);
        }
        // Finalization runs whether or not the service is enabled. SessionFinalizer skips null
        // entries and posts each other session as a KPI tagged with the stop event. The file is
        // deleted afterwards so a later start cannot restore sessions that have already been
        // reported.
        finalizer.finalizeSessions(sessions, event, kpiProviderHost.getKpiSource());
        store.delete();
        sessions.clear();
    }

    /**
     * Appends without clearing, so the list must be empty beforehand for slot positions to line
     * up.
     */
    void addSessions(List openSessions) {
        sessions.addAll(openSessions);
    }


    /**
     * Returns the saved sessions when the file holds a non-empty list; otherwise it returns a
     * fresh list of nulls from createEmptySessionList.
     */
    List restoreSessions() {
        Log2.verbose(V3D_EQ_NETSTAT_SLM, "restoreSessions()");
        try {
            NetworkConnectivityState state = (NetworkConnectivityState) store.load(NetworkConnectivityState.class);
            if (state != null) {
                List rc = new ArrayList();
                //Before creating list with sessions restored we test validity of sessions
                //If session is not valid, we finalize it and add null instead
                for (Object item : state.getSessions()) {
                    NetworkConnectivitySession session = (NetworkConnectivitySession) item;
                    if (!validator.isValid(session)) {
                        // The KPI of a rejected session is posted at once with a null event, so
                        // its event id is left unset.
                        finalizer.finalizeSession(session, kpiProviderHost.getKpiSource());
                        rc.add(null);
                    } else {
                        rc.add(session);
                    }
                }
                // A file whose list is empty is treated like a missing file and falls through to
                // the placeholder list.
                if (!rc.isEmpty()) {
                    Log2.verbose(V3D_EQ_NETSTAT_SLM, "restore " + rc.size());
                    return rc;
                }
            }
        } catch (Exception e) {
            Log2.info(V3D_EQ_NETSTAT_SLM, "Failed to reload persisted state (" + e.getMessage() + ")");
            // Any load or cast failure deletes the file, so the same unreadable content is not
            // read again on the next start.
            store.delete();
        }
        return createEmptySessionList();
    }

    @Override
    public String getName() {
        return "NetworkConnectivityConfig";
    }

    @Override
    public String getServiceName() {
        return "NetworkConnectivityConfig";
    }

    @Override
    public void onKpiEvent(StopReason event, long timestamp, boolean replay, EQKpiEventInterface eventData, EQSnapshotKpi snapshot) {
        Log2.verbose(V3D_EQ_NETSTAT_SLM, "Receive event " + event + " with data " + eventData + " at " + timestamp);
        // Events without a SIM slot number are only logged. A slot number below zero or a SIM
        // whose status is not READY ends processing with no change.
        EQSimKpiPart simKpiPart = snapshot.getSimInfo();
        if (simKpiPart != null && simKpiPart.getSlotNumber() != null) {
            int simIdentifier = simKpiPart.getSlotNumber();
            SimProtoStatus status = simKpiPart.getStatus();
            Log2.debug(V3D_EQ_NETSTAT_SLM, event + " at sim slot " + simIdentifier + " with status " + status);
            // only process active sims
            if (simIdentifier < 0 || status != SimProtoStatus.READY) {
                return;
            }
            // The session running on this slot, or null when there is none.
            NetworkConnectivitySession session = (NetworkConnectivitySession) SessionListHelper.get(sessions, simIdentifier);
            switch (event) {
                // A netstat change may open the first session on this slot, keep the same session
                // when the net state matches the last location seen, or close the old session and
                // start a new one.
                case RADIO_NETSTAT_CHANGED:
                    // Regenerate CurrentSession
                    session = handleNetstatChange(session, ((NetworkConfig) getConfig2()).getCampaignId(), snapshot);
                    break;
                // A location change only refines an existing session; with no session the slot
                // stays null.
                case RADIO_LOCATION_CHANGED:
                    if (session != null) {
                        session = handleLocationChange(session, snapshot.getRadioInfo());
                    }
                    break;
                default:
                    break;
            }
            SessionListHelper.set(sessions, simIdentifier, session);
            if (session != null) {
                // Each event that leaves a session records its snapshot as the session's latest.
                // SessionFinalizer later uses that snapshot as the end of the KPI, and
                // SessionValidator checks its age.
                session.update(snapshot);
                Log2.info(V3D_EQ_NETSTAT_SLM, "Session update with last snapshot");
                try {
                    // The whole list, nulls included, is saved after each update. A failed write
                    // is only logged, and the in-memory state carries on.
                    store.save(new NetworkConnectivityState(sessions));
                } catch (IOException e) {
                    Log2.info(V3D_EQ_NETSTAT_SLM, "Failed to persist current state (" + e + ")");
                }
            } else {
                Log2.info(V3D_EQ_NETSTAT_SLM, "Network connectivity session of sim slot index " + simIdentifier + " is null");
            }
        } else {
            Log2.info(V3D_EQ_NETSTAT_SLM, "simIdentifier is null");
        }
    }


    @Override
    public HashSet getSubscribedEvents() {

        // Returns a new set on each call, built by an anonymous HashSet subclass whose initializer
        // adds the two radio events that onKpiEvent handles.
        return new HashSet() {{
            add(StopReason.RADIO_NETSTAT_CHANGED);
            add(StopReason.RADIO_LOCATION_CHANGED);
        }};
    }

    NetworkConnectivitySession handleNetstatChange(NetworkConnectivitySession lastSession, final int campaignId, final EQSnapshotKpi currentSnapshot) {
        final EQRadioKpiPart currentRadioKpiPart = currentSnapshot.getRadioInfo();
        NetworkConnectivitySession newSession;
        // The first netstat event on a slot never produces a KPI; it only opens a session that
        // starts at this snapshot.
        if (lastSession == null) {
            if (currentRadioKpiPart.isUnderCoverage()) {
                // currentRadioKpiPart is under coverage so it can be as well the location and last location under coverage
                newSession = new NetworkConnectivitySession(campaignId, currentSnapshot, currentRadioKpiPart, currentRadioKpiPart);
            } else {
                // currentRadioKpiPart is not under coverage so it can't be the last location under coverage
                newSession = new NetworkConnectivitySession(campaignId, currentSnapshot, null, currentRadioKpiPart);
            }

        } else {
            Log2.info(V3D_EQ_NETSTAT_SLM, (currentSnapshot.getTimeStamp() - lastSession.getTimestamp()) + " in milliseconds between session time start and event time.");
            final EQRadioKpiPart lastLocation = lastSession.getLastLocationSeen();
            // The comparison uses the last location seen, which handleLocationChange may have
            // replaced since the session began, not the radio part at session start. Only a
            // different net state closes the session.
            if (currentRadioKpiPart.getNetState() == lastLocation.getNetState()) {
                return lastSession;
            }
            // The KPI covers the span from the old session's start snapshot to this snapshot.
            final EQNetstatKpi netstatKpi = lastSession.generateKpi(currentSnapshot);
            Log2.verbose(V3D_EQ_NETSTAT_SLM, "onNetstatChange(session ID: " + netstatKpi.getSessionId() + ", " +
                    "Sim slot: " + netstatKpi.getSimInfos().getSlotNumber() +
                    ", Network status (Begin): " + netstatKpi.getRadioInfoStart().getNetworkStatus() +
                    ", Network status (end): " + netstatKpi.getRadioEnd().getNetworkStatus() +
                    ", session time: " + netstatKpi.getNetstatKpiPart().getSessionTime() + " s)");

            // Request a location for the generated kpi
            LocationRequest request = createLocationRequest(netstatKpi);
            locationClient.addRequest(request);
            // The new session begins at this snapshot but keeps the old session's last location
            // under coverage, which is null if no cell under coverage was ever recorded.
            newSession = new NetworkConnectivitySession(campaignId, currentSnapshot, lastSession.getLastLocationUnderCoverage(), currentRadioKpiPart);
        }
        return newSession;
    }

    /**
     * Starts a location scan with the configured location settings. Its callbacks fill the KPI's
     * activity and GPS parts, and the KPI is posted only when onRequestFinished fires.
     */
    LocationRequest createLocationRequest(EQNetstatKpi netstatKpi) {
        System.out.println("getLocationRequest(" + netstatKpi + ")");
        return ScanUtils.startScan(locationClient, ((NetworkConfig) getConfig2()).getLocationSettings(), looper, new LocationRequest.RequestCallback() {
            @Override
            public void onActivityInformation(ActivityInformation activityInformation) {
                super.onActivityInformation(activityInformation);
                final EQActivityKpiPart activityKpiPart = netstatKpi.getActivity();
                // Only an activity part the KPI already has is filled; a null part stays null.
                if (activityKpiPart != null) {
                    netstatKpi.setActivity(ACTIVITY_KPI_MAPPER.fillActivityKpi(activityKpiPart, activityInformation));
                }
            }

            @Override
            public void onLocationInformation(LocationInformation oldLocation, LocationInformation newLocation) {
                final EQGpsKpiPart gpsKpiPart = netstatKpi.getGpsInfos();
                // Likewise, a KPI without a GPS part keeps none.
                if (gpsKpiPart != null) {
                    netstatKpi.setGpsInfos(GPS_KPI_MAPPER.fillGpsKpi(gpsKpiPart, newLocation));
                }
            }

            @Override
            public void onRequestFinished(LocationRequest request, LocationInformation locationInformation, ActivityInformation activityInformation) {
                // The KPI is posted here, after the callbacks have filled it, with the result
                // bundle and the provider host's KPI source.
                KpiDispatcher.postEnvelope(new BootMessage(netstatKpi, generateBundle()), kpiProviderHost.getKpiSource());
            }
        });
    }

    //Return the session with updated cell information
    NetworkConnectivitySession handleLocationChange(final NetworkConnectivitySession session, EQRadioKpiPart currentRadioKpiPart) {
        // Cell data is accepted only when LAC and CID are both present and above zero. For
        // example, a LAC of 0 or a null CID leaves the session unchanged.
        if (currentRadioKpiPart.getProtoLac() != null && currentRadioKpiPart.getProtoLac() > 0 && currentRadioKpiPart.getProtoCid() != null && currentRadioKpiPart.getProtoCid() > 0) {
            // Save the last location known by system
            session.updateLastLocationSeen(currentRadioKpiPart);

            // A cell under coverage replaces the last location under coverage as well as the last
            // location seen.
            if (currentRadioKpiPart.isUnderCoverage()) {
                //Save the last location known under coverage
                session.updateLastLocationUnderCoverage(currentRadioKpiPart);
            }
        }
        // Returns the same object it was given, changed in place.
        return session;
    }
}

/*
 * Closes connectivity sessions by turning each into a netstat KPI that ends at its latest snapshot
 * and posting it, marked as a result, through KpiDispatcher. finalizeSessions walks the manager's
 * list on stop and tags each KPI with the stop event; finalizeSession handles a single restored
 * session with no event.
 */
package com.v3d.equalcore.internal.services.netstat;

import android.os.Bundle;

import com.v3d.equalcore.internal.kpi.EQKpiBase;

import java.util.ArrayList;

import app.monitor.BootMessage;
import app.monitor.KpiDispatcher;
import app.monitor.ManagerRegistry;
import lifecycle.StopReason;
import logging.Log2;

class SessionFinalizer {

    void finalizeSessions(ArrayList sessions, StopReason event, ManagerRegistry pRegistry) {
        for (Object s : sessions) {
            finalizeSessionWithEvent((NetworkConnectivitySession) s, event, pRegistry);
        }
    }

    /**
     * Close the session and dispatch its kpi
     */
    private void finalizeSessionWithEvent(NetworkConnectivitySession session, StopReason event, ManagerRegistry pRegistry) {
        // Null entries, which stand for empty SIM slots, are skipped without posting anything.
        if (session != null) {
            Log2.verbose("V3D-EQ-NETSTAT-SLM", "Will finalize " + session + " with " + event);
            EQKpiBase finalKpi = session.generateKpi(session.getLastUpdatedLocation());
            // A null event leaves the KPI's event id unset.
            if (event != null) {
                finalKpi.setEventId(event);
            }
            Bundle extraBundle = new Bundle();
            extraBundle.putSerializable("isResult", true);
            KpiDispatcher.postEnvelope(new BootMessage(finalKpi, extraBundle), pRegistry);
        }
    }

    void finalizeSession(NetworkConnectivitySession session, ManagerRegistry pRegistry) {
        finalizeSessionWithEvent(session, null, pRegistry);
    }
}

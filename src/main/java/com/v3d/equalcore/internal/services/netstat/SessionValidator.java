package com.v3d.equalcore.internal.services.netstat;

import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;

import app.monitor.KpiProviderService;
import logging.Log2;

/**
 * Decides whether a saved session may resume after a restart.
 */
class SessionValidator {
    private final KpiProviderService kpiProviderHost;

    SessionValidator(KpiProviderService kpiProviderHost) {
        this.kpiProviderHost = kpiProviderHost;
    }

    /**
     * @param session current session state
     * @return true if we can restore the session
     * Our criteria are : sim is available(not null), the network state is unchanged and the last session measurement was updated not more than 5 minutes ago
     */
    boolean isValid(NetworkConnectivitySession session) {
        // A null session or a missing slot number makes the session invalid without querying the
        // radio.
        final Integer simIdentifier = session != null ? session.getSimInformation().getSlotNumber() : null;
        return simIdentifier != null
                && matchesRadio(session, (EQRadioKpiPart) kpiProviderHost.fillKpiForSim(simIdentifier, new EQRadioKpiPart()));
    }

    private boolean matchesRadio(NetworkConnectivitySession session, EQRadioKpiPart radioKpiPart) {
        long currentTime = System.currentTimeMillis();
        Log2.verbose("V3D-EQ-NETSTAT-SLM", "Will check for " + session + " & "
                + radioKpiPart + " & " + currentTime);
        // Valid only if the slot's current net state equals the last location seen and the latest
        // snapshot is at most 300000 ms old. A snapshot at 1,000,000 ms checked at 1,301,000 ms is
        // 301,000 ms old, so it is invalid.
        return session.getLastLocationSeen().getNetState() == radioKpiPart.getNetState() &&
                currentTime - session.getLastUpdatedLocation().getTimeStamp() <= 300000L;
    }
}

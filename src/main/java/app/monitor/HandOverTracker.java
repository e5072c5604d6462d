/*
 * Records network type changes into an EQNetworkKpiPart. Each handover adds an event, using WIFI
 * when the access type is VOWIFI. stopCollecting adds a closing event at the current time with the
 * last reported type, then calls computeTimeValues.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQNetworkKpiPart;

import logging.Log2;
import voice.AccessType;

public class HandOverTracker {
    private EQNetworkType currentType = null;
    private final EQNetworkKpiPart kpiPart;
    private KpiProviderService owner;

    public HandOverTracker(KpiProviderService owner, EQNetworkKpiPart part) {
        this.kpiPart = part;
        this.owner = owner;
    }

    private void recordEvent(EQNetworkType type, long ts) {
        // The same type is passed as both arguments of addEvent.
        this.kpiPart.addEvent(type, type, ts);
    }

    public void stopCollecting() {
        Log2.verbose("V3D-EQ-VOICE-SLM", "stopCollectingHandOvers()");
        if (this.currentType != null) {
            recordEvent(this.currentType, System.currentTimeMillis());
        }
        this.kpiPart.computeTimeValues();
    }

    public void onHandOver(AccessType accessType, EQNetworkType type, long ts) {
        // Stores the type as it was given, even for VoWiFi. The closing event in stopCollecting
        // therefore uses this type, not WIFI.
        this.currentType = type;
        if (accessType == AccessType.VOWIFI) {
            recordEvent(EQNetworkType.WIFI, ts);
        } else {
            recordEvent(type, ts);
        }
    }
}

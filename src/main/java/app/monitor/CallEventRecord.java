package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import voice.AccessType;

/**
 * One event of a voice call as the call's events are recorded (ExtraEventTask, the voice
 * session's radio events): when, the KPI event that caused it (null when none), the Wi-Fi part at
 * that time, the call's access type (VoLTE, VoWiFi, circuit) and the call settings (null when not
 * read). KpiEventChecker and VolteCallClassifier read the list of them.
 */
public class CallEventRecord {

    private final long timestamp;
    private final EQKpiEventInterface kpiEvent;
    private final EQWiFiKpiPart wifiKpiPart;
    private final AccessType accessType;
    private final CallSettingsState callSettings;

    public CallEventRecord(long timestamp, EQKpiEventInterface kpiEvent, EQWiFiKpiPart wifiKpiPart, AccessType accessType, CallSettingsState callSettings) {
        this.timestamp = timestamp;
        this.kpiEvent = kpiEvent;
        this.wifiKpiPart = wifiKpiPart;
        this.accessType = accessType;
        this.callSettings = callSettings;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public EQWiFiKpiPart getWifiKpiPart() {
        return wifiKpiPart;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public CallSettingsState getCallSettings() {
        return callSettings;
    }

    @Override
    public String toString() {
        return "CallEventRecord{" + timestamp + ", " + kpiEvent + ", " + accessType + ", " + callSettings + '}';
    }
}

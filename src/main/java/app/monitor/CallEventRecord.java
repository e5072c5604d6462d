package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import voice.AccessType;

/**
 * One event of a call as the voice session records it: when it came, the KPI event that brought
 * it (null for one the session adds itself), the Wi-Fi part at that time, the voice access
 * (circuit, VoLTE or VoWiFi) and the user's call settings.
 */
public class CallEventRecord {

    private final long timestamp;
    private final EQKpiEventInterface event;
    private final EQWiFiKpiPart wifiKpiPart;
    private final AccessType accessType;
    private final CallSettingsState callSettings;

    public CallEventRecord(long timestamp, EQKpiEventInterface event, EQWiFiKpiPart wifiKpiPart, AccessType accessType, CallSettingsState callSettings) {
        this.timestamp = timestamp;
        this.event = event;
        this.wifiKpiPart = wifiKpiPart;
        this.accessType = accessType;
        this.callSettings = callSettings;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public EQKpiEventInterface getEvent() {
        return event;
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
}

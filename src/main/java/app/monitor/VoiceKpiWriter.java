package app.monitor;

import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;

import java.util.ArrayList;

import app.network.ConnectionState;

/**
 * Writes a call's Wi-Fi time into its KPI's network part from the call's recorded events
 * (CallEventRecord, in recording order): each event whose Wi-Fi part was connected counts until
 * the next event.
 */
public class VoiceKpiWriter {

    public void applyEvents(EQVoiceKpi kpi, ArrayList events) {
        long wifiTime = 0;
        for (int i = 0; i + 1 < events.size(); i++) {
            CallEventRecord event = (CallEventRecord) events.get(i);
            EQWiFiKpiPart wifi = event.getWifiKpiPart();
            if (wifi != null && wifi.getStatus() == ConnectionState.CONNECTED) {
                wifiTime += ((CallEventRecord) events.get(i + 1)).getTimestamp() - event.getTimestamp();
            }
        }
        kpi.getNetworkInfos().setWifiTimeValue(wifiTime);
    }
}

/*
 * Adds one call event record to the sink each time it runs, with the time taken when run()
 * executes. The record combines the access type from the resolver, a Wi-Fi KPI part filled by the
 * provider, and a CallSettingsState built from the Wi-Fi calling preference, the Wi-Fi calling
 * enable flag and the voice call type. The same values are then logged.
 */
package app.monitor;

import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;

import logging.Log2;
import voice.AccessType;

/*
 * Publishes an extra call event built from the current voice type, Wi-Fi state and call settings
*/
class ExtraEventTask implements Runnable
{

    /**
     * The four collaborators are set only by the constructor, and each run() reads them again.
     */
    private final CallEventSink sink;
    private final VoiceCallSettings         wfcSettings;
    private final KpiProviderService          wifiKpiProvider;
    private final VoiceCallTypeResolver       voiceTypeProvider;



    ExtraEventTask(VoiceCallTypeResolver voiceTypeProvider,KpiProviderService wifiKpiProvider,VoiceCallSettings wfcSettings,CallEventSink sink)
    {
        this.sink               = sink;
        this.wfcSettings        = wfcSettings;
        this.wifiKpiProvider    = wifiKpiProvider;
        this.voiceTypeProvider  = voiceTypeProvider;
    }

    @Override
    public void run()
    {
        // The call type is resolved once, so the event and the log line show the same value.
        AccessType voiceType =  voiceTypeProvider.getCallType();

        // wifi kpi part
        EQWiFiKpiPart wiFiKpiPart = new EQWiFiKpiPart();



        // create event report
        sink.addEvent(new CallEventRecord(System.currentTimeMillis(),null,(EQWiFiKpiPart) wifiKpiProvider.fillKpi2(wiFiKpiPart),voiceType, new CallSettingsState(wfcSettings.getWifiCallPreferred(),wfcSettings.getWifiCallEnable(),wfcSettings.getVoiceCallType())));

        // log
        Log2.info("V3D-EQ-VOICE-SLM", "Add extra event, voice type : " + voiceType + ", wfc user enabled: " + wfcSettings.getWifiCallEnable() + ", wfc prefs : " + wfcSettings.getWifiCallPreferred()+", volte user pref : " + wfcSettings.getVoiceCallType() + ",  wifi status : " + wiFiKpiPart.getStatus());



    }
}

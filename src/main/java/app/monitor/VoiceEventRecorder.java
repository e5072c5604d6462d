package app.monitor;

import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.ArrayList;

import call.state.CallState;
import event.kpi.AggregateBearerChangedEvent;
import event.kpi.RadioBearerChangedEvent;
import sim.SimIdentifier;
import voice.AccessType;

/**
 * The events of one call, in the order the voice session records them, each with the voice access
 * it went over and the user's call settings at that time.
 */
public class VoiceEventRecorder {

    private final VoiceCallTypeResolver typeResolver;
    private final VoiceCallSettings settings;
    private final ArrayList events = new ArrayList();

    public VoiceEventRecorder(VoiceCallTypeResolver typeResolver, VoiceCallSettings settings) {
        this.typeResolver = typeResolver;
        this.settings = settings;
    }

    /**
     * The voice access at an event: with the phone idle, what the device is registered for;
     * during a call, what the current call goes over on the given technology.
     */
    public AccessType resolveVoiceType(CallState callState, EQNetworkType technology) {
        return callState == CallState.IDLE ? typeResolver.getCallType() : typeResolver.getCallTypeForNetwork(technology);
    }

    public synchronized void addEvent(long timestamp, EQKpiEventInterface event, EQWiFiKpiPart wifiKpiPart, AccessType accessType) {
        events.add(new CallEventRecord(timestamp, event, wifiKpiPart, accessType,
                new CallSettingsState(settings.getWifiCallPreferred(), settings.getWifiCallEnable(), settings.getVoiceCallType())));
    }

    public synchronized ArrayList getEvents() {
        return new ArrayList(events);
    }

    /**
     * The subscription the call went over, as the latest recorded bearer change names its SIM;
     * none when no recorded event names one.
     */
    public synchronized ProviderResult findVoiceOverPart() {
        for (int i = events.size() - 1; i >= 0; i--) {
            EQKpiEventInterface event = ((CallEventRecord) events.get(i)).getEvent();
            SimIdentifier sim = event instanceof RadioBearerChangedEvent ? ((RadioBearerChangedEvent) event).getSimIdentifier()
                    : event instanceof AggregateBearerChangedEvent ? ((AggregateBearerChangedEvent) event).getSimIdentifier() : null;
            if (sim != null) {
                return new ProviderResult(sim.getSubscriptionId());
            }
        }
        return new ProviderResult();
    }
}

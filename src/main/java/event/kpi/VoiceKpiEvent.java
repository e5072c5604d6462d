package event.kpi;

import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import sim.SimIdentifier;

/**
 * A call ended (VOICE_CALL_HANGUP, VOICE_CALL_ENDED_NO_VSC): the call's voice KPI and the SIM it
 * went through (SimIdentifier.INVALID when unknown).
 */
public class VoiceKpiEvent implements EQKpiEventInterface {
    private final EQVoiceKpi kpi;
    private final SimIdentifier simIdentifier;
    private final long date = System.currentTimeMillis();

    public VoiceKpiEvent(EQVoiceKpi kpi, SimIdentifier simIdentifier) {
        this.kpi = kpi;
        this.simIdentifier = simIdentifier;
    }

    @Override
    public int getIntValue() {
        return 0;
    }

    @Override
    public String getStringValue() {
        return String.valueOf(kpi);
    }

    @Override
    public long getDate() {
        return date;
    }
}

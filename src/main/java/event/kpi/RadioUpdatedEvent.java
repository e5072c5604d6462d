package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;
import sim.SimIdentifier;

/**
 * A SIM's radio information was read again (RADIO_UPDATED), changed or not; the SIM's slot as its
 * int value.
 */
public class RadioUpdatedEvent implements EQKpiEventInterface {
    private final SimIdentifier simIdentifier;
    private final long date = System.currentTimeMillis();

    public RadioUpdatedEvent(SimIdentifier simIdentifier) {
        this.simIdentifier = simIdentifier;
    }

    public SimIdentifier getSimIdentifier() {
        return simIdentifier;
    }

    @Override
    public int getIntValue() {
        return simIdentifier.getSlotIndex();
    }

    @Override
    public String getStringValue() {
        return String.valueOf(simIdentifier);
    }

    @Override
    public long getDate() {
        return date;
    }
}

package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;
import network.DataState;
import sim.SimIdentifier;

/**
 * A SIM's data connection state changed (RADIO_DATA_STATE_CHANGED): the new state and the SIM;
 * the state's ordinal as its int value.
 */
public class RadioDataStateChangedEvent implements EQKpiEventInterface {
    private final DataState dataState;
    private final SimIdentifier simIdentifier;
    private final long date = System.currentTimeMillis();

    public RadioDataStateChangedEvent(DataState dataState, SimIdentifier simIdentifier) {
        this.dataState = dataState;
        this.simIdentifier = simIdentifier;
    }

    public DataState getDataState() {
        return dataState;
    }

    public SimIdentifier getSimIdentifier() {
        return simIdentifier;
    }

    @Override
    public int getIntValue() {
        return dataState.ordinal();
    }

    @Override
    public String getStringValue() {
        return String.valueOf(dataState);
    }

    @Override
    public long getDate() {
        return date;
    }
}

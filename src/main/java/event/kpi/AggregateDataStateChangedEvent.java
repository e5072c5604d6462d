package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;
import network.DataState;
import sim.SimIdentifier;

/**
 * A SIM's data state changed, Wi-Fi counted (AGGREGATE_DATA_STATE_CHANGED, NetworkKpiProvider):
 * the SIM and the new state; the state's ordinal (its code) as its int and its string value, the
 * key a TBM data session keeps and its KPI's wire form reads as a number.
 */
public class AggregateDataStateChangedEvent implements EQKpiEventInterface {
    private final SimIdentifier simIdentifier;
    private final DataState dataState;
    private final long date = System.currentTimeMillis();

    public AggregateDataStateChangedEvent(SimIdentifier simIdentifier, DataState dataState) {
        this.simIdentifier = simIdentifier;
        this.dataState = dataState;
    }

    public SimIdentifier getSimIdentifier() {
        return simIdentifier;
    }

    public DataState getDataState() {
        return dataState;
    }

    @Override
    public int getIntValue() {
        return dataState.ordinal();
    }

    @Override
    public String getStringValue() {
        return String.valueOf(dataState.ordinal());
    }

    @Override
    public long getDate() {
        return date;
    }
}

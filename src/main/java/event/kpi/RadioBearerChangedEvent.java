/*
 * Holds a SIM's new network type as an immutable KPI event, timed by the wall clock at
 * construction. Both the type and the SIM are read back through getters, and the type alone also
 * feeds the int and string values.
 */
package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import sim.SimIdentifier;

/**
 * A SIM's radio bearer changed (RADIO_BEARER_CHANGED): the new network type and the SIM; the
 * type's key as its int value.
 */
public class RadioBearerChangedEvent implements EQKpiEventInterface {
    private final EQNetworkType networkType;
    private final SimIdentifier simIdentifier;
    private final long date = System.currentTimeMillis();

    public RadioBearerChangedEvent(EQNetworkType networkType, SimIdentifier simIdentifier) {
        this.networkType = networkType;
        this.simIdentifier = simIdentifier;
    }

    public EQNetworkType getNetworkType() {
        return networkType;
    }

    public SimIdentifier getSimIdentifier() {
        return simIdentifier;
    }

    @Override
    public int getIntValue() {
        // The int value is the type's own key, not its ordinal; a null type throws here, while
        // getStringValue gives "null".
        return networkType.getKey();
    }

    @Override
    public String getStringValue() {
        return String.valueOf(networkType);
    }

    @Override
    public long getDate() {
        return date;
    }
}

package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import sim.SimIdentifier;

/**
 * The bearer a SIM's data goes through changed, Wi-Fi counted (AGGREGATE_BEARER_CHANGED,
 * NetworkKpiProvider): the SIM and the new network type; the type's key as its int value.
 */
public class AggregateBearerChangedEvent implements EQKpiEventInterface {
    private final SimIdentifier simIdentifier;
    private final EQNetworkType networkType;
    private final long date = System.currentTimeMillis();

    public AggregateBearerChangedEvent(SimIdentifier simIdentifier, EQNetworkType networkType) {
        this.simIdentifier = simIdentifier;
        this.networkType = networkType;
    }

    public SimIdentifier getSimIdentifier() {
        return simIdentifier;
    }

    public EQNetworkType getNetworkType() {
        return networkType;
    }

    @Override
    public int getIntValue() {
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

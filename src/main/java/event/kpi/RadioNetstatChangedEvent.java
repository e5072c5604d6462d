package event.kpi;

import app.monitor.NetworkMappers;
import cellular.band.NetworkServiceState;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;
import network.NetworkStatus;
import sim.SimIdentifier;

/**
 * A SIM's network status changed (RADIO_NETSTAT_CHANGED): the previous and the new status and the
 * SIM; the new status's ordinal as its int value, its registration code (NetworkMappers) as its
 * string value, the key a TBM RAT session keeps and its KPI's wire form reads as a number.
 */
public class RadioNetstatChangedEvent implements EQKpiEventInterface {
    private final NetworkStatus previousStatus;
    private final NetworkStatus currentStatus;
    private final SimIdentifier simIdentifier;
    private final long date = System.currentTimeMillis();

    public RadioNetstatChangedEvent(NetworkStatus previousStatus, NetworkStatus currentStatus, SimIdentifier simIdentifier) {
        this.previousStatus = previousStatus;
        this.currentStatus = currentStatus;
        this.simIdentifier = simIdentifier;
    }

    public NetworkStatus getPreviousStatus() {
        return previousStatus;
    }

    public NetworkStatus getCurrentStatus() {
        return currentStatus;
    }

    public SimIdentifier getSimIdentifier() {
        return simIdentifier;
    }

    @Override
    public int getIntValue() {
        return currentStatus.ordinal();
    }

    @Override
    public String getStringValue() {
        return String.valueOf(NetworkMappers.mapRegistrationToCode(NetworkServiceState.valueOf(currentStatus.name())));
    }

    @Override
    public long getDate() {
        return date;
    }
}

/*
 * Stores one RSSI reading with its SIM as an immutable KPI event, timed by the wall clock at
 * construction; both values report the same number.
 */
package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;
import sim.SimIdentifier;

/**
 * A SIM's serving cell signal (RSSI, dBm) changed.
 */
public class RadioRssiChangedEvent implements EQKpiEventInterface {
    private final int rssi;
    private final SimIdentifier simIdentifier;
    private final long date = System.currentTimeMillis();

    public RadioRssiChangedEvent(int rssi, SimIdentifier simIdentifier) {
        this.rssi = rssi;
        this.simIdentifier = simIdentifier;
    }

    public SimIdentifier getSimIdentifier() {
        return simIdentifier;
    }

    @Override
    public int getIntValue() {
        // The reading passes through as given, so -85 gives 85 negated here and "-85" as the
        // string value.
        return rssi;
    }

    @Override
    public String getStringValue() {
        return String.valueOf(rssi);
    }

    @Override
    public long getDate() {
        return date;
    }
}

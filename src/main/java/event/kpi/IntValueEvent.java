/*
 * Wraps one int as a KPI event: the int value returns it unchanged, the string value returns its
 * decimal text, and the date is the wall-clock millisecond at which the event was built.
 */
package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

/**
 * An event carrying one number (the connected Wi-Fi's RSSI, dBm).
 */
public class IntValueEvent implements EQKpiEventInterface {
    private final int value;
    private final long date = System.currentTimeMillis();

    public IntValueEvent(int value) {
        this.value = value;
    }

    @Override
    public int getIntValue() {
        return value;
    }

    @Override
    public String getStringValue() {
        return String.valueOf(value);
    }

    @Override
    public long getDate() {
        return date;
    }
}

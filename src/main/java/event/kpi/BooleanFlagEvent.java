package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

/**
 * An event that carries one on/off state, such as the screen's (ScreenStateProvider): 1 or 0 as
 * its int value, "true" or "false" as its string, taken at the time it is made.
 */
public class BooleanFlagEvent implements EQKpiEventInterface {
    private final boolean value;
    private final long date = System.currentTimeMillis();

    public BooleanFlagEvent(boolean value) {
        this.value = value;
    }

    @Override
    public int getIntValue() {
        return value ? 1 : 0;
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

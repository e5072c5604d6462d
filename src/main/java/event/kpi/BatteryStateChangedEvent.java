package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.monitor.PowerMode;
import power.PowerState;

/**
 * The battery's new status and what it charges from (BatteryMonitor's BATTERY_STATE_CHANGED and
 * BATTERY_POWER_MODE_CHANGE): the status's ordinal as its int value, "STATUS/MODE" as its string.
 */
public class BatteryStateChangedEvent implements EQKpiEventInterface {
    private final PowerState state;
    private final PowerMode powerMode;
    private final long date = System.currentTimeMillis();

    public BatteryStateChangedEvent(PowerState state, PowerMode powerMode) {
        this.state = state;
        this.powerMode = powerMode;
    }

    @Override
    public int getIntValue() {
        return state.ordinal();
    }

    @Override
    public String getStringValue() {
        return state + "/" + powerMode;
    }

    @Override
    public long getDate() {
        return date;
    }
}

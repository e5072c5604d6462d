package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

/**
 * The battery's new level in percent (BatteryMonitor's BATTERY_LEVEL_CHANGED), taken at the time
 * it is made.
 */
public class BatteryLevelChangedEvent implements EQKpiEventInterface {
    private final int level;
    private final long date = System.currentTimeMillis();

    public BatteryLevelChangedEvent(int level) {
        this.level = level;
    }

    @Override
    public int getIntValue() {
        return level;
    }

    @Override
    public String getStringValue() {
        return String.valueOf(level);
    }

    @Override
    public long getDate() {
        return date;
    }
}

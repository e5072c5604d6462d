package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

/**
 * An event known only by its name, such as the device's power-off broadcast action
 * (DeviceKpiService): the name is its string value, taken at the time it is made.
 */
public class NamedEvent implements EQKpiEventInterface {
    private final String name;
    private final long date = System.currentTimeMillis();

    public NamedEvent(String name) {
        this.name = name;
    }

    @Override
    public int getIntValue() {
        return 0;
    }

    @Override
    public String getStringValue() {
        return name;
    }

    @Override
    public long getDate() {
        return date;
    }
}

/*
 * Carries a SIM's new cell identity and area code as an immutable KPI event, dated by the wall
 * clock when it is constructed. The cell is the int value, and the string value joins both codes.
 */
package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;
import sim.SimIdentifier;

/**
 * A SIM's serving cell changed: its cell identity and its tracking (or location) area code.
 */
public class RadioLocationChangedEvent implements EQKpiEventInterface {
    private final int cellId;
    private final int areaCode;
    private final SimIdentifier simIdentifier;
    private final long date = System.currentTimeMillis();

    public RadioLocationChangedEvent(int cellId, int areaCode, SimIdentifier simIdentifier) {
        this.cellId = cellId;
        this.areaCode = areaCode;
        this.simIdentifier = simIdentifier;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public SimIdentifier getSimIdentifier() {
        return simIdentifier;
    }

    @Override
    public int getIntValue() {
        return cellId;
    }

    @Override
    public String getStringValue() {
        // For example, cell 1234 in area 56 gives "1234/56"; the cell has no getter of its own and
        // is read only through getIntValue.
        return cellId + "/" + areaCode;
    }

    @Override
    public long getDate() {
        return date;
    }
}

package event.kpi;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

/**
 * A call started (VOICE_CALL_STARTED): when, the number and the call's direction; the direction's
 * key as its int value, the number as its string.
 */
public class DirectionalTransferEvent implements EQKpiEventInterface {
    private final long timestamp;
    private final String number;
    private final EQDirection direction;

    public DirectionalTransferEvent(long timestamp, String number, EQDirection direction) {
        this.timestamp = timestamp;
        this.number = number;
        this.direction = direction;
    }

    @Override
    public int getIntValue() {
        return direction.getKey();
    }

    @Override
    public String getStringValue() {
        return number;
    }

    @Override
    public long getDate() {
        return timestamp;
    }
}

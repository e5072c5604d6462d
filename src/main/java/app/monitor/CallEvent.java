/*
 * Holds the data of one call event. Only the int call id can change after construction, through
 * setCallId.
 */
package app.monitor;

import call.state.CallState;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;

public class CallEvent {

    /**
     * Passed to the constructors as callId but exposed only through getTimestamp, not getCallId.
     */
    private long callId;
    /**
     * The id returned by getCallId and compared by equals when given an Integer.
     */
    private int callIdValue;
    private CallState state;
    private String number;
    private EQDirection direction;
    private boolean fromLog;
    private boolean muted;

    /**
     * Same as the full constructor, with muted set to false.
     */
    public CallEvent(long callId, int callIdValue, CallState state, String number, EQDirection direction, boolean fromLog) {
        this(callId, callIdValue, state, number, direction, fromLog, false);
    }

    public CallEvent(long callId, int callIdValue, CallState state, String number, EQDirection direction, boolean fromLog, boolean muted) {
        this.callId = callId;
        this.callIdValue = callIdValue;
        this.state = state;
        this.number = number;
        this.direction = direction;
        this.fromLog = fromLog;
        this.muted = muted;
    }

    public int getCallId() {
        return callIdValue;
    }


    public void setCallId(int callIdValue) {
        this.callIdValue = callIdValue;
    }

    public EQDirection getDirection() {
        return direction;
    }

    public String getNumber() {
        return number;
    }

    public CallState getState() {
        return state;
    }

    /**
     * An Integer argument matches by value against the int call id, so for id 7
     * equals(Integer.valueOf(7)) is true; any other argument falls back to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Integer) {
            return  ((Integer) o).intValue() == this.callIdValue;
        }
        return super.equals(o);
    }

    public long getTimestamp() {
        return callId;
    }

    public boolean isFromLog() {
        return fromLog;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public String toString() {
        return "callId=" + callIdValue + ",timestamp=" + callId + ",state=" + state + ",number=" + number + ",direction=" + direction + ",fromLog=" + fromLog;
    }
}

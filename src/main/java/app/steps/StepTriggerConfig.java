/*
 * Serializable step trigger made of a stop reason plus a timeout and its time unit.
 */
package app.steps;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import lifecycle.StopReason;

public class StepTriggerConfig implements Serializable {

    private final StopReason event;

    private final long timeout;

    private final TimeUnit timeUnit;

    /**
     * Defaults to a 30 second timeout.
     */
    public StepTriggerConfig(StopReason eventSource) {
        this(eventSource, 30L, TimeUnit.SECONDS);
    }

    /**
     * Nothing is checked, so a null unit or a negative timeout is stored as given.
     */
    public StepTriggerConfig(StopReason eventSource, long timeout, TimeUnit timeUnit) {
        event = eventSource;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    public StopReason getEvent() {
        return event;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Prints only the event and leaves out the timeout and unit.
     */
    public String toString() {
        final StringBuilder sb = (new StringBuilder("StepTriggerConfig{")).append("mEvent=").append(event);
        sb.append('}');
        return sb.toString();
    }
}

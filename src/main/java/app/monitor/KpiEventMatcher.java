/*
 * Abstract matcher pairing a stop reason with a set of expected event types; subclasses define how
 * an event becomes a key.
 */
package app.monitor;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.HashSet;

import lifecycle.StopReason;

public abstract class KpiEventMatcher {
    private final StopReason stopReason;
    private final HashSet expectedEventTypes;

    public abstract String buildKey(EQKpiEventInterface event);

    public KpiEventMatcher(StopReason stopReason, HashSet eventTypes) {
        this.stopReason = stopReason;
        this.expectedEventTypes = eventTypes;
    }

    /**
     * Returns the stop reason given to the constructor.
     */
    public StopReason getProvider() {
        return stopReason;
    }

    /**
     * Returns the set passed in, not a copy, so changes to it alter this matcher.
     */
    public HashSet getEventTypes() {
        return expectedEventTypes;
    }
}

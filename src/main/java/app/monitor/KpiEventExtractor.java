package app.monitor;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.HashSet;

import lifecycle.StopReason;

public class KpiEventExtractor extends KpiEventMatcher {

    public KpiEventExtractor(StopReason stopReason, HashSet matchableEventTypes) {
        super(stopReason, matchableEventTypes);
    }

    /**
     * Uses the event's string value unchanged, so events with equal values are treated alike.
     */
    @Override
    public String buildKey(EQKpiEventInterface event) {
        return event.getStringValue();
    }
}

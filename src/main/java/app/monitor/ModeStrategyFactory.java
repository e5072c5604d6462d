package app.monitor;

import measurement.SessionMode;

/**
 * How a step that may not run is reported (5: with a KPI, else with a step result): a test the
 * user asked for (OCM) always gets its KPI; a scheduled one only for the conditions that
 * {@link NetworkConditionPriority} ranks 5.
 */
public class ModeStrategyFactory {

    public ValueSource createStrategy(SessionMode mode) {
        return mode == SessionMode.OCM ? new FixedPriorityPolicy() : new NetworkConditionPriority();
    }
}

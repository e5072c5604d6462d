package app.monitor;

import app.steps.StepConfig;

/**
 * A scenario step kept as JSON (its "step_type" and its settings under "step"), one serializer a
 * kind of step, as ScenarioConfigSerializer writes a scenario's steps.
 */
public interface EntitySerializer {
    String serialize(StepConfig step);

    /**
     * The step, or null when the JSON is malformed.
     */
    StepConfig deserialize(String json);
}

package app.monitor;

/**
 * A scoring step's bound: its configured E-model duration ({@link ScoringScenario}).
 */
public interface StepKpiProvider {

    int getDuration();
}

/*
 * Immutable snapshot of a scenario's progress: identifier, step and iteration indexes, scenario
 * id, next launch time and retry count, with toString listing each field.
 */
package app.monitor;

public final class ScenarioState
{

    private final int identifier;
    private final int iterationIndex;
    private final int stepIndex;
    private final long scenarioId;
    private final long nextLaunch;
    private final int retry;

    public ScenarioState()
    {
        // Default: identifier -1, step index 0, iteration index 1, scenario id set to the current
        // time in milliseconds, next launch -1, retry 0.
        this(-1, 0, 1, System.currentTimeMillis(), -1, 0);
    }

    public int getIdentifier()
    {
        return identifier;
    }

    public int getStepIndex()
    {
        return iterationIndex;
    }

    public long getIterationIndex()
    {
        return nextLaunch;
    }

    public int getRetry()
    {
        return retry;
    }


    public long getScenarioId()
    {
        return scenarioId;
    }

    public int getNextLaunch()
    {
        return stepIndex;
    }

    @Override
    public String toString()
    {
        return "ScenarioState{" +
                "mIdentifier=" + identifier +
                ", mStepIndex=" + stepIndex +
                ", mIterationIndex=" + iterationIndex +
                ", mScenarioId=" + scenarioId +
                ", mNextLaunch=" + nextLaunch +
                ", mRetry=" + retry +
                '}';
    }

    /**
     * Argument order is identifier, step index, iteration index, scenario id, next launch, retry;
     * the default constructor depends on this order.
     */
    public ScenarioState(int identifier, int stepIndex, int iterationIndex, long scenarioId, long nextLaunch, int retry)
    {
        this.identifier = identifier;
        this.stepIndex = stepIndex;
        this.iterationIndex = iterationIndex;
        this.scenarioId = scenarioId;
        this.nextLaunch = nextLaunch;
        this.retry = retry;
    }
}

/*
 * Read-only description of a scenario: identity and label, looping, random order, delay and step
 * count, plus the step, prelude, postlude and task lists with their options and retry policy.
 * Values are fixed at construction. Getters return the stored references, so a caller who changes
 * a returned list changes it here too.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

public class ScenarioConfig implements StoredTaskEntity
{
    private final boolean loop;
    private final boolean randomOrder;
    private final int delay;
    private final ArrayList steps;
    private final int stepCount;
    private final List preludes;
    private final List postludes;
    private final List tasks;
    private final SignalConfig options;
    private final RetryPolicy filter;
    private final int scenarioId;
    private final String label;

    public ScenarioConfig(int scenarioId, boolean loop, int stepCount, boolean randomOrder, int delay,
                          ArrayList steps, List preludes, List postludes, List tasks,
                          SignalConfig options, RetryPolicy filter, String label)
    {
        this.scenarioId = scenarioId;
        this.loop = loop;
        this.stepCount = stepCount;
        this.randomOrder = randomOrder;
        this.delay = delay;
        // Lists are stored as passed, not copied.
        this.steps = steps;
        this.options = options;
        this.preludes = preludes;
        this.postludes = postludes;
        this.tasks = tasks;
        this.filter = filter;
        this.label = label;
    }

    public SignalConfig getOptions()
    {
        return options;
    }

    public int getDelay()
    {
        return delay;
    }

    public int getScenarioId()
    {
        return scenarioId;
    }


    public int getStepCount()
    {
        return stepCount;
    }

    public String getLabel()
    {
        return label;
    }

    public RetryPolicy getFilter()
    {
        return filter;
    }


    public List getTasks()
    {
        return tasks;
    }


    public List getPreludes()
    {
        return preludes;
    }

    public List getPostludes()
    {
        return postludes;
    }

    public ArrayList getSteps()
    {
        return steps;
    }


    /**
     * The name is derived from the id, e.g. scenario 7 gives SCENARIO_SCRIPT_7 and the default
     * config gives SCENARIO_SCRIPT_-1.
     */
    public String getScriptName()
    {
        return "SCENARIO_SCRIPT_" + scenarioId;
    }

    public boolean isLoop()
    {
        return loop;
    }

    public boolean isRandomOrder()
    {
        return randomOrder;
    }

    /**
     * Placeholder config: -1 for id, step count and delay, no looping or random order, fresh empty
     * lists, default options and retry policy, and an empty label.
     */
    public ScenarioConfig()
    {
        this.scenarioId = -1;
        this.loop = false;
        this.stepCount = -1;
        this.randomOrder = false;
        this.delay = -1;
        this.steps = new ArrayList();
        this.preludes = new ArrayList();
        this.postludes = new ArrayList();
        this.tasks = new ArrayList();
        this.options = new SignalConfig();
        this.filter = new RetryPolicy();
        this.label = "";
    }


}

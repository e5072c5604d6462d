/*
 * Carries one scheduled scenario as final fields. The main constructor stores each argument as
 * given, and the second constructor copies every field of an existing task except the criteria.
 * The getters return the stored values. Nothing is validated or copied on the way in, so null
 * lists, and counts that do not match their lists, are kept exactly as passed.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * A scenario as it is scheduled (entity 5): the scenario's settings as ScenarioConfig keeps them,
 * with its schedule criteria. Only a valid (enabled) scenario becomes a task. Never ready by itself.
 */
public class ScheduleTask implements SchedulableTask {
    private final ScheduleCriteria criteria;
    private final int scenarioId;
    private final boolean valid;
    private final int stepCount;
    private final boolean randomOrder;
    private final int delay;
    /**
     * Typed as a raw ArrayList, while the other collections are raw Lists. No element type is
     * checked here, so a reader must cast each element it takes out.
     */
    private final ArrayList steps;
    private final List preludes;
    private final List postludes;
    private final List tasks;
    private final SignalConfig options;
    private final RetryPolicy filter;
    private final String label;

    public ScheduleTask(ScheduleCriteria criteria, int scenarioId, boolean valid, int stepCount, boolean randomOrder, int delay,
                        ArrayList steps, List preludes, List postludes, List tasks, SignalConfig options, RetryPolicy filter,
                        String label) {
        this.criteria = criteria;
        this.scenarioId = scenarioId;
        this.valid = valid;
        this.stepCount = stepCount;
        this.randomOrder = randomOrder;
        this.delay = delay;
        this.steps = steps;
        this.preludes = preludes;
        this.postludes = postludes;
        this.tasks = tasks;
        this.options = options;
        this.filter = filter;
        this.label = label;
    }

    /**
     * The same scenario under other criteria.
     */
    public ScheduleTask(ScheduleTask task, ScheduleCriteria criteria) {
        // The copy shares the very step, prelude, postlude and task list objects of the source
        // task, so a change made to a list through either task shows in both.
        this(criteria, task.scenarioId, task.valid, task.stepCount, task.randomOrder, task.delay, task.steps, task.preludes,
                task.postludes, task.tasks, task.options, task.filter, task.label);
    }

    @Override
    public ScheduleCriteria getCriteria() {
        return criteria;
    }

    @Override
    public boolean isReady() {
        // Fixed to false whatever the criteria or the valid flag hold, so readiness is never
        // decided by this task.
        return false;
    }

    public boolean isValid() {
        return valid;
    }

    public int getScenarioId() {
        return scenarioId;
    }

    public int getStepCount() {
        return stepCount;
    }

    public boolean isRandomOrder() {
        return randomOrder;
    }

    public int getDelay() {
        return delay;
    }

    /**
     * Hands back the stored list itself rather than a copy.
     */
    public ArrayList getSteps() {
        return steps;
    }

    public List getPreludes() {
        return preludes;
    }

    public List getPostludes() {
        return postludes;
    }

    public List getTasks() {
        return tasks;
    }

    public SignalConfig getOptions() {
        return options;
    }

    public RetryPolicy getFilter() {
        return filter;
    }

    public String getLabel() {
        return label;
    }
}

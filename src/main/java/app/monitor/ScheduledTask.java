package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import data.aggregation.AggregationMode;
import gps.configuration.GpsConfiguration;

import java.util.HashMap;

/**
 * This object will store schedule information and launcher identifier
 */
public class ScheduledTask implements SchedulableTask {

    /**
     * The launch parameters
     */
    private final HashMap mParams;

    /**
     * The scheduled counter
     */
    private int mCounter;

    /**
     * If the scheduled task is active.
     */
    private final boolean mActive;

    /**
     * The task strategy
     */
    private final GpsConfiguration mStrategy;

    /**
     * Max number of attempts
     */
    private final int mAttempts;

    /**
     * The aggregation mode
     */
    private final AggregationMode mPolicy;

    /**
     * The schedule criteria
     */
    private final ScheduleCriteria mCriteria;

    /**
     * Job instance limit
     */
    private final int mLimit;

    /**
     * Default constructor
     */
    public ScheduledTask() {
        // Defaults: inactive, limit 0, empty params, counter -1, a default GPS strategy, attempts
        // -1, RAW aggregation and default criteria.
        this(false, 0, new HashMap<String, Object>(), -1, new GpsConfiguration(), -1, AggregationMode.RAW, new ScheduleCriteria());
    }

    /**
     * Constructor
     *
     * @param active   activation state
     * @param limit    Job instance limit
     * @param params   The launch parameter
     * @param counter  The scheduled counter
     * @param strategy The task strategy
     * @param attempts The max number of attempts
     * @param policy   The aggregation mode
     * @param criteria The schedule criteria
     */
    public ScheduledTask(boolean active, int limit, HashMap params, int counter, GpsConfiguration strategy, int attempts, AggregationMode policy, ScheduleCriteria criteria) {

        // The params map is stored by reference, not copied, so changes made by the caller show
        // through getParams.
        mParams = params;
        // mCounter is not final, but no method here changes it.
        mCounter = counter;
        mActive = active;
        mStrategy = strategy;
        mAttempts = attempts;
        mPolicy = policy;
        mCriteria = criteria;
        mLimit = limit;
    }

    /**
     * @return the scheduled counter
     */
    public int getCounter() {
        return mCounter;
    }

    /**
     * @return the task active state
     */
    public boolean isActive() {
        return mActive;
    }

    /**
     * @return the launch parameters
     */
    public HashMap getParams() {
        // Returns the same map instance, so edits by callers change this task's launch parameters.
        return mParams;
    }

    /**
     * @return the aggregation mode
     */
    public AggregationMode getPolicy() {
        return mPolicy;
    }

    /**
     * @return the task strategy
     */
    public GpsConfiguration getStrategy() {
        return mStrategy;
    }

    /**
     * @return the max number of attempts
     */
    public int getAttempts() {
        return mAttempts;
    }

    /**
     * @return true if the task is ready to be scheduled
     */
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * @return the job instance limit
     */
    public int getLimit() {
        return mLimit;
    }

    /**
     * @return the schedule criteria
     */
    @Override
    public ScheduleCriteria getCriteria() {
        return mCriteria;
    }
}

/*
 * Holds a task's schedule criteria, flags, counts and item list in final fields that a constructor
 * sets once and getters read.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import java.util.ArrayList;

public class ScheduleConfig
implements SchedulableTask {
    private final ScheduleCriteria criteria;
    private final boolean allowed;
    private final int maxRetries;
    private final int interval;
    private final int timeout;
    private final int batchSize;
    private final int priority;
    private final boolean silent;
    private final boolean verbose;
    private final boolean exclusive;
    /**
     * This is a raw ArrayList, so element types are not checked. The constructor stores the given
     * list itself, so later changes by the caller show through getItems.
     */
    private final ArrayList items;
    private final int counter;
    private final int attempts;

    /**
     * Defaults: every number is 0, every flag is false, with a new ScheduleCriteria and an empty
     * item list.
     */
    public ScheduleConfig() {
        this.criteria = new ScheduleCriteria();
        this.allowed = false;
        this.maxRetries = 0;
        this.interval = 0;
        this.timeout = 0;
        this.batchSize = 0;
        this.priority = 0;
        this.silent = false;
        this.verbose = false;
        this.exclusive = false;
        this.items = new ArrayList();
        this.counter = 0;
        this.attempts = 0;
    }

    /**
     * Argument order differs from field order: counter comes right after priority, and exclusive
     * comes before verbose. Swapping the trailing booleans at a call site still compiles but mixes
     * up the flags.
     */
    public ScheduleConfig(ScheduleCriteria criteria, boolean allowed, int maxRetries, int interval, int timeout, int batchSize, int priority, int counter, boolean silent, boolean exclusive, boolean verbose, ArrayList items, int attempts) {
        this.criteria = criteria;
        this.allowed = allowed;
        this.maxRetries = maxRetries;
        this.interval = interval;
        this.timeout = timeout;
        this.batchSize = batchSize;
        this.priority = priority;
        this.silent = silent;
        this.exclusive = exclusive;
        this.verbose = verbose;
        this.items = items;
        this.counter = counter;
        this.attempts = attempts;
    }

    @Override
    public ScheduleCriteria getCriteria() {
        return this.criteria;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public int getAttempts() {
        return this.attempts;
    }

    /**
     * Returns false for every instance, whatever the fields hold.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public ArrayList getItems() {
        return this.items;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getCounter() {
        return this.counter;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    public boolean isAllowed() {
        return this.allowed;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public boolean isExclusive() {
        return this.exclusive;
    }

    public boolean isSilent() {
        return this.silent;
    }
}

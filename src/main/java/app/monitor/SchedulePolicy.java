package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

import gps.configuration.GpsConfiguration;

/**
 * The boot manager's location task as it is scheduled: whether it runs, its interval in seconds,
 * its GPS settings and whether battery protection applies. Never ready by itself.
 */
public class SchedulePolicy implements SchedulableTask {
    private final ScheduleCriteria criteria;
    private final boolean exactTime;
    private final int priority;
    private final GpsConfiguration constraints;
    private final boolean persistent;

    public SchedulePolicy() {
        this(new ScheduleCriteria(), false, -1, new GpsConfiguration(), false);
    }

    public SchedulePolicy(ScheduleCriteria criteria, boolean exactTime, int priority, GpsConfiguration constraints, boolean persistent) {
        this.criteria = criteria;
        this.exactTime = exactTime;
        this.priority = priority;
        this.constraints = constraints;
        this.persistent = persistent;
    }

    @Override
    public ScheduleCriteria getCriteria() {
        return criteria;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public boolean isExactTime() {
        return exactTime;
    }

    public int getPriority() {
        return priority;
    }

    public GpsConfiguration getConstraints() {
        return constraints;
    }

    public boolean isPersistent() {
        return persistent;
    }
}

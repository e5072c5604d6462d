/*
 * Holds scheduling settings for a task: criteria, enabled flag, start timestamp, priority, doze
 * permission and roaming mode, all set by the constructor and read through getters. isReady always
 * returns false, so a readiness check through SchedulableTask never sees this task as ready.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class ScheduleSettings implements SchedulableTask {
    private final ScheduleCriteria criteria;
    private final boolean enabled;
    private final long startTimestamp;
    private final boolean dozeAllowed;
    private final RoamingMode roamingMode;
    /**
     * Not final, unlike the other fields, yet no method here changes it.
     */
    private int priority;

    public ScheduleSettings(ScheduleCriteria criteria, boolean enabled, long startTimestamp, int priority, boolean dozeAllowed, RoamingMode roamingMode) {
        this.criteria = criteria;
        this.enabled = enabled;
        this.startTimestamp = startTimestamp;
        this.priority = priority;
        this.dozeAllowed = dozeAllowed;
        this.roamingMode = roamingMode;
    }

    @Override
    public ScheduleCriteria getCriteria() {
        return this.criteria;
    }

    public int getPriority() {
        return this.priority;
    }

    public RoamingMode getRoamingMode() {
        return this.roamingMode;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public long getStartTimestamp() {
        return this.startTimestamp;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isDozeAllowed() {
        return this.dozeAllowed;
    }
}

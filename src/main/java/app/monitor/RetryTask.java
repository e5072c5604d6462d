/*
 * Schedulable task description holding fixed enabled, exact, priority, repeating and roaming
 * values plus a ScheduleCriteria. isReady always returns false. getCriteria returns the stored
 * criteria object itself, so changes a caller makes to it are seen by this task.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class RetryTask implements SchedulableTask {

    private final boolean enabled;
    private final boolean exact;
    private final int priority;
    private final boolean repeating;
    private final RoamingMode roamingMode;
    private final ScheduleCriteria criteria;

    public RetryTask(boolean enabled, boolean exact, int priority, boolean repeating, RoamingMode roamingMode, ScheduleCriteria criteria) {
        this.enabled = enabled;
        this.exact = exact;
        this.priority =  priority;
        this.repeating = repeating;
        this.roamingMode = roamingMode;
        this.criteria = criteria;

    }

    /**
     * Default task: disabled, inexact, priority -1, not repeating, roaming OFF, with a new default
     * ScheduleCriteria.
     */
    public RetryTask() {
        this(false, false, -1, false, RoamingMode.OFF, new ScheduleCriteria());
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public ScheduleCriteria getCriteria() {
        return criteria;
    }

    public int getPriority() {
        return priority;
    }

    public RoamingMode getRoamingMode() {
        return roamingMode;
    }

    public boolean isRepeating() {
        return repeating;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExact() {
        return exact;
    }
}

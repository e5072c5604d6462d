/*
 * Carries a trigger's boolean outcome, its int id and its ScheduleCriteria as a SchedulableTask
 * whose isReady is always false.
 */
package app.monitor;

import com.v3d.equalcore.internal.task.ScheduleCriteria;

public class TriggerResult implements SchedulableTask {

    private boolean result;
    private final ScheduleCriteria triggerId;
    private final int criteria;

    /**
     * The int second argument is what getTriggerId returns. The ScheduleCriteria third argument is
     * what getCriteria returns.
     */
    public TriggerResult(boolean result, int criteria, ScheduleCriteria triggerId) {
        this.result = result;
        this.criteria = criteria;
        this.triggerId = triggerId;
    }

    /**
     * @return Schedule criteria
     * @see SchedulableTask#getCriteria()
     */
    @Override
    public ScheduleCriteria getCriteria() {
        return triggerId;
    }

    /**
     * @return Trigger id
     */
    public int getTriggerId() {
        return criteria;
    }

    public boolean isResult() {
        return result;
    }

    @Override
    public boolean isReady() {
        return false;
    }

}

package app.monitor;

public class CallEndStatus {
    private final int status;
    private final Integer ruleId;

    /**
     * The rule id stays null when only the status is given.
     */
    public CallEndStatus(int status) {
        this(status, null);
    }

    public int getStatus() {
        return this.status;
    }

    public Integer getRuleId() {
        return this.ruleId;
    }

    public CallEndStatus(int status, Integer ruleId) {
        this.ruleId = ruleId;
        this.status = status;
    }
}

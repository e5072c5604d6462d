package app.monitor;

public class CallEndStatus {
    private final int count;
    private final Integer limit;

    /**
     * The limit stays null when only the count is given.
     */
    public CallEndStatus(int i) {
        this(i, null);
    }

    public int getRetryCount() {
        return this.count;
    }

    public Integer getLimit() {
        return this.limit;
    }

    public CallEndStatus(int i, Integer num) {
        this.limit = num;
        this.count = i;
    }
}

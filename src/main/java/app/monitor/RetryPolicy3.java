package app.monitor;

public class RetryPolicy3 {
    private final int count;
    private final Integer limit;

    /**
     * The limit stays null when only the count is given.
     */
    public RetryPolicy3(int i) {
        this(i, null);
    }

    public int getRetryCount() {
        return this.count;
    }

    public Integer getLimit() {
        return this.limit;
    }

    public RetryPolicy3(int i, Integer num) {
        this.limit = num;
        this.count = i;
    }
}

package app.monitor;

public class RetryPolicy2
{
    private int retryLimit;

    /**
     * Default constructor using the default retry limit value.
     */
    public RetryPolicy2()
    {
        // Default limit is 15 retries. The setter accepts any int without a range check.
        this(15);
    }

    /**
     * Returns the retry limit.
     */
    public int getRetryLimit()
    {
        return retryLimit;
    }

    /**
     * Sets the retry limit.
     *
     * @param limit maximum number of retries
     */
    public void setRetryLimit(int limit)
    {
        this.retryLimit = limit;
    }

    private RetryPolicy2(int limit)
    {
        this.retryLimit = limit;
    }
}

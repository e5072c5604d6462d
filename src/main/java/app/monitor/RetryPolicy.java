/*
 * Immutable pair of an enabled flag and a retry count; the no-argument constructor gives disabled
 * with zero retries.
 */
package app.monitor;

public class RetryPolicy {

    private final boolean enabled;
    private final int retryCount;


    public RetryPolicy() {
        this(false, 0);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public RetryPolicy(boolean enabled, int retryCount) {
        this.enabled = enabled;
        this.retryCount = retryCount;
    }
}

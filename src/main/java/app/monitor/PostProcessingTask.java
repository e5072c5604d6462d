/*
 * Immutable post-processing task settings: an enabled flag and an interval. The no-argument form
 * gives disabled with interval -1.
 */
package app.monitor;

public class PostProcessingTask implements StoredTaskEntity {
    private final boolean enabled;
    private final int interval;

    public int getInterval() {
        return this.interval;
    }

    public String getName() {
        return "POST_PROCESSING_TASK";
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * These are the same defaults the serializer falls back to when parsing fails.
     */
    public PostProcessingTask() {
        this.enabled = false;
        this.interval = -1;
    }

    public PostProcessingTask(boolean enabled, int interval) {
        this.enabled = enabled;
        this.interval = interval;
    }
}

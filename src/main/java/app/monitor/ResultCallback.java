package app.monitor;

/**
 * Completion signal only, with no result or error value.
 */
public interface ResultCallback {
    /**
     * Called when done
     */
    void  onDone();
}

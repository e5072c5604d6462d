package app.monitor;

/**
 * Processor events listener
 */
public interface ProcessorCallback {
    /**
     * Check if processor is ready to start
     *
     * @param osProcessor Sender
     * @param idx The processor index
     * @return true when ready to start, false otherwise
     */
    boolean isProcessorReady(BaseGuardRule osProcessor, int idx);

    /**
     * Called when processor has been started
     *
     * @param osProcessor Sender
     * @param idx The processor index
     */
    void onProcessorStarted(BaseGuardRule osProcessor, int idx);
}

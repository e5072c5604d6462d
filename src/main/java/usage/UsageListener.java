package usage;

/**
 * from is the previous sample's time and to is the current time, in milliseconds.
 */
interface UsageListener {

    /**
     * Called when new stats are collected
     * @param from the first stats to count
     * @param to the last stats to send
     */
    void onNewDataCollected(long from, long to);
}

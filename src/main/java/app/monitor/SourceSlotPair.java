/*
 * Pairs an int with a RequestConfig. getSource returns the RequestConfig stored as slotId, and
 * getSlotId returns the int stored as source.
 */
package app.monitor;

public class SourceSlotPair {
    private final RequestConfig slotId;
    private final int source;

    public SourceSlotPair(int source, RequestConfig slotId) {
        this.source = source;
        this.slotId = slotId;
    }

    public RequestConfig getSource() {
        return slotId;
    }

    public int getSlotId() {
        return source;
    }
}

package session;

/**
 * The gateway's byte counters, sent and received.
 */
public final class ThroughputStats {

    public final Long sentBytes;
    public final Long receivedBytes;

    public ThroughputStats(Long sentBytes, Long receivedBytes) {
        this.sentBytes = sentBytes;
        this.receivedBytes = receivedBytes;
    }
}

package session;

/**
 * Packets the gateway counted, and how many of them were lost.
 */
public final class PacketLossStats {

    public final long total;
    public final long lost;

    public PacketLossStats(long total, long lost) {
        this.total = total;
        this.lost = lost;
    }
}

/*
 * Immutable per-direction IP counters for packets, bytes, errors and discards, plus available and
 * maximum bandwidth, with a readable text form.
 */
package network.stats;

public final class IpStats {
    public final int availableBandwidth;
    /**
     * The counters are boxed Long and may be null, which toString prints as "null"; the two
     * bandwidth values are plain ints.
     */
    public final Long bytes;
    public final int maxBandwidth;
    public final Long packets;
    public final Long packetsDiscards;
    public final Long packetsErrors;

    public IpStats(Long packets, Long bytes, Long packetsErrors, Long packetsDiscards, int availableBandwidth, int maxBandwidth) {
        this.packets = packets;
        this.bytes = bytes;
        this.packetsErrors = packetsErrors;
        this.packetsDiscards = packetsDiscards;
        this.availableBandwidth = availableBandwidth;
        this.maxBandwidth = maxBandwidth;
    }

    public final String toString() {
        return "IpStats{mPackets=" + this.packets + ", mBytes=" + this.bytes + ", mPacketsErrors=" + this.packetsErrors + ", mPacketsDiscards=" + this.packetsDiscards + ", mAvailableBandwidth=" + this.availableBandwidth + ", mMaxBandwidth=" + this.maxBandwidth + "}";
    }
}

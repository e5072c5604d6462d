/*
 * Pairs a receive and a transmit IpStats as one StatsResult; toString embeds each side's own text.
 */
package network.stats;

import stats.StatsResult;

public final class WanIpStats implements StatsResult {
    public final IpStats rx;
    public final IpStats tx;

    public WanIpStats(IpStats rx, IpStats tx) {
        this.rx = rx;
        this.tx = tx;
    }

    public final String toString() {
        return "BboxWanIpStats{mRx=" + this.rx + ", mTx=" + this.tx + "}";
    }
}

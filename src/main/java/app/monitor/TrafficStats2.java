package app.monitor;

import android.net.TrafficStats;

/**
 * The traffic counters a measurement reads.
 */
public final class TrafficStats2 {

    private TrafficStats2() {
    }

    /**
     * Bytes received and sent by the given uid since boot (an unsupported counter counts 0).
     */
    public static long getBytesForUid(int uid) {
        return Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
    }
}

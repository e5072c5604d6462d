/*
 * Holds the speed-test parts that one RequestStateImpl gathered, fixed in final fields when
 * RequestStateImpl.build calls the constructor, with the build time and the process-wide sequence
 * number.
 */
package session;

import bbox.devices.BboxDevicesInformation;
import network.stats.WanIpStats;
import query.keys.QueryKey;

/**
 * Fixed view of a gateway's speed-test API at one moment (what RequestStateImpl gathered); only
 * the connection is sure to be there.
 */
public final class SpeedTestSession implements ApiSession {

    /**
     * Milliseconds since the epoch, from System.currentTimeMillis at build time.
     */
    public final long timestamp;
    /**
     * 1 for the first session built in this process, then 2, 3 and so on.
     */
    public final int sequence;
    public final ConnectionInfo connection;
    public final AccessInfo accessInfo;
    public final WanIpStats wanIpStats;
    public final QueryKey downloadKey;
    public final QueryKey uploadKey;
    public final PacketLossStats packetLoss;
    public final ThroughputStats throughput;
    public final PingStats pingStats;
    public final BboxDevicesInformation devices;

    /**
     * Takes each field's reference as it stands now; setting a field of the state afterwards
     * leaves this session unchanged, and topology and data usage are not carried over.
     */
    public SpeedTestSession(long timestamp, int sequence, RequestStateImpl state) {
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.connection = state.connection;
        this.accessInfo = state.accessInfo;
        this.wanIpStats = state.wanIpStats;
        this.downloadKey = state.downloadKey;
        this.uploadKey = state.uploadKey;
        this.packetLoss = state.packetLoss;
        this.throughput = state.throughput;
        this.pingStats = state.pingStats;
        this.devices = state.devices;
    }
}

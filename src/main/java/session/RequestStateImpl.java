package session;

import bbox.devices.BboxDevicesInformation;
import network.stats.WanIpStats;
import query.keys.QueryKey;

/**
 * The speed-test API's session state (app/api's SpeedTestMapper): each setter writes its request's
 * answer into one field. The connection is required, the other parts are optional.
 */
public final class RequestStateImpl extends ApiSession.SessionState {

    /**
     * Sessions built so far; the next one's sequence number.
     */
    private static int built;

    public ConnectionInfo connection;
    public ThroughputStats throughput;
    public PacketLossStats packetLoss;
    public WanIpStats wanIpStats;
    public PingStats pingStats;
    public BboxDevicesInformation devices;
    public TopologyInfo topology;
    public AccessInfo accessInfo;
    public DataUsage dataUsage;
    public QueryKey downloadKey;
    public QueryKey uploadKey;

    /**
     * Without the connection no session is made, and callers get null. The time stamp is taken at
     * build time; the sequence counts the sessions built in this process, from 1.
     */
    @Override
    public final Object build() {
        if (connection == null) {
            return null;
        }
        synchronized (RequestStateImpl.class) {
            built++;
            return new SpeedTestSession(System.currentTimeMillis(), built, this);
        }
    }
}

package app.monitor;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.INetworkStatsService;
import android.net.NetworkTemplate;
import android.net.TetheringManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that Robolectric 4.18.1 lacks, answering as a device answers: the network
 * statistics service's per-uid summaries of the traffic a test makes (NetworkStatsManager's
 * querySummary and querySummaryForDevice, NetworkStats' bucket iteration), and a tethering
 * service that tethers nothing (Robolectric's TetheringManager waits for a service that never
 * answers).
 */
public final class NetworkStatsShadows {

    /** The traffic the device made: network type, uid, time, received and sent bytes. */
    private static final List<long[]> TRAFFIC = new ArrayList<>();

    private NetworkStatsShadows() {
    }

    /** The given uid receives and sends the given bytes on the given network type now. */
    public static synchronized void traffic(int networkType, int uid, long rx, long tx) {
        TRAFFIC.add(new long[]{networkType, uid, System.currentTimeMillis(), rx, tx});
    }

    /** The bytes of the network type between the times: a bucket a uid, or the device's (uid -1). */
    private static synchronized Map<Integer, NetworkStats.Bucket> summary(int networkType, boolean perUid, long start, long end) {
        Map<Integer, NetworkStats.Bucket> buckets = new LinkedHashMap<>();
        for (long[] t : TRAFFIC) {
            if (t[0] == networkType && t[2] >= start && t[2] <= end) {
                int key = perUid ? (int) t[1] : -1;
                NetworkStats.Bucket b = buckets.computeIfAbsent(key, k -> bucket(k, start, end));
                ReflectionHelpers.setField(b, "mRxBytes", b.getRxBytes() + t[3]);
                ReflectionHelpers.setField(b, "mTxBytes", b.getTxBytes() + t[4]);
            }
        }
        return buckets;
    }

    private static NetworkStats.Bucket bucket(int uid, long start, long end) {
        NetworkStats.Bucket b = new NetworkStats.Bucket();
        ReflectionHelpers.setField(b, "mUid", uid);
        ReflectionHelpers.setField(b, "mState", NetworkStats.Bucket.STATE_ALL);
        ReflectionHelpers.setField(b, "mRoaming", NetworkStats.Bucket.ROAMING_NO);
        ReflectionHelpers.setField(b, "mBeginTimeStamp", start);
        ReflectionHelpers.setField(b, "mEndTimeStamp", end);
        return b;
    }

    @Implements(NetworkStatsManager.class)
    public static class ShadowManager {

        @Implementation
        protected NetworkStats querySummary(int networkType, String subscriberId, long startTime, long endTime) {
            NetworkStats stats = Shadow.newInstance(NetworkStats.class,
                    new Class[]{Context.class, NetworkTemplate.class, int.class, long.class, long.class, INetworkStatsService.class},
                    new Object[]{null, null, 0, startTime, endTime, null});
            ((ShadowStats) Shadow.extract(stats)).buckets.addAll(summary(networkType, true, startTime, endTime).values());
            return stats;
        }

        @Implementation
        protected NetworkStats.Bucket querySummaryForDevice(int networkType, String subscriberId, long startTime, long endTime) {
            return summary(networkType, false, startTime, endTime).getOrDefault(-1, bucket(-1, startTime, endTime));
        }
    }

    @Implements(NetworkStats.class)
    public static class ShadowStats {

        private final List<NetworkStats.Bucket> buckets = new ArrayList<>();

        @Implementation
        protected void __constructor__(Context context, NetworkTemplate template, int flags, long startTimestamp, long endTimestamp, INetworkStatsService service) {
        }

        @Implementation
        protected boolean hasNextBucket() {
            return !buckets.isEmpty();
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            if (buckets.isEmpty()) {
                return false;
            }
            NetworkStats.Bucket next = buckets.remove(0);
            for (String field : new String[]{"mUid", "mState", "mRoaming", "mBeginTimeStamp", "mEndTimeStamp", "mRxBytes", "mTxBytes"}) {
                ReflectionHelpers.setField(bucket, field, ReflectionHelpers.getField(next, field));
            }
            return true;
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(value = TetheringManager.class, isInAndroidSdk = false)
    public static class ShadowTethering {

        @Implementation
        protected String[] getTetheredIfaces() {
            return new String[0];
        }
    }
}

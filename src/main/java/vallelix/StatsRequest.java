package vallelix;

import java.util.ArrayList;

/**
 * What a volume reader (app.monitor.RemoteService) is asked for: the volumes of one SIM's
 * subscriber over a period, with the installed applications (application.ApplicationInfo) the
 * snapshot names its uids by.
 */
public class StatsRequest {

    private final ArrayList buckets;
    private final String subscriberId;
    private final int subscriptionId;
    private final long beginMillis;
    private final long endMillis;

    public StatsRequest(ArrayList buckets, String subscriberId, int subscriptionId, long beginMillis, long endMillis) {
        this.buckets = buckets;
        this.subscriberId = subscriberId;
        this.subscriptionId = subscriptionId;
        this.beginMillis = beginMillis;
        this.endMillis = endMillis;
    }

    public ArrayList getBuckets() {
        return buckets;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public long getBeginMillis() {
        return beginMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }
}

package app.monitor;

import java.util.ArrayList;

/**
 * The step ProcessorListBuilder adds once the SIM's roaming state is known: each record is
 * rewritten with that state, stored 2 when roaming and 1 when not (TriggerData's and the
 * application volume table's codes); the other fields are copied unchanged.
 */
public class RoamingFilter implements ListTransformer {
    private final boolean roaming;

    public RoamingFilter(boolean roaming) {
        this.roaming = roaming;
    }

    @Override
    public ArrayList transform(ArrayList records) {
        ArrayList out = new ArrayList();
        for (Object item : records) {
            AppDataUsageRecord r = (AppDataUsageRecord) item;
            out.add(new AppDataUsageRecord(r.getParsingMethod(), r.getPackageName(), r.getAppVersion(),
                    r.getAppName(), r.getForeground(), roaming ? 2 : 1, r.getGeneration(),
                    r.getDataActivity(), r.isScreenOn(), r.getSubscriberId(), r.getBeginDate(),
                    r.getEndDate(), r.getDownloadedVolume(), r.getUploadedVolume(),
                    r.getUploadActivityTime(), r.getDownloadActivityTime(), r.getMaxDownloadThroughput(),
                    r.getMaxUploadThroughput(), r.getDownloadPercentiles(), r.getUploadPercentiles(),
                    r.getSubscriptionId()));
        }
        return out;
    }
}

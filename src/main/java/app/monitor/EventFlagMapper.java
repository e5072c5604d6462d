package app.monitor;

import java.util.ArrayList;

/**
 * Rewrites each record with the same fields but both flags set to this mapper's values.
 */
public class EventFlagMapper implements ListTransformer
{

    private final boolean enabledFlag;
    private final boolean silentFlag;


    public EventFlagMapper(boolean enabledFlag, boolean silentFlag)
    {
        this.enabledFlag = enabledFlag;
        this.silentFlag = silentFlag;
    }


    @Override
    public ArrayList transform(ArrayList items)
    {
        // A new list is returned and the input is left unchanged. An empty input gives an empty
        // list.
        ArrayList out = new ArrayList();

        for (Object item : items)
        {
            // Every item must be an AppDataUsageRecord, or a ClassCastException is thrown. The
            // first flag is the data activity (stored 2 when active, 1 when not), the second the
            // screen state.
            AppDataUsageRecord r = (AppDataUsageRecord) item;
            out.add(new AppDataUsageRecord(
                    r.getParsingMethod(), r.getPackageName(), r.getAppVersion(), r.getAppName(),
                    r.getForeground(), r.getRoaming(), r.getGeneration(), this.enabledFlag ? 2 : 1,
                    this.silentFlag, r.getSubscriberId(), r.getBeginDate(), r.getEndDate(),
                    r.getDownloadedVolume(), r.getUploadedVolume(), r.getUploadActivityTime(),
                    r.getDownloadActivityTime(), r.getMaxDownloadThroughput(), r.getMaxUploadThroughput(),
                    r.getDownloadPercentiles(), r.getUploadPercentiles(), r.getSubscriptionId()
            ));
        }

        return out;
    }
}

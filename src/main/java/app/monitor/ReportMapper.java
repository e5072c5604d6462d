/*
 * Wraps an app data usage record or an application usage bucket, checked in that order, in a
 * ReportRecord keyed by its subscriber id; any other range, or null, gives null.
 */
package app.monitor;

public class ReportMapper {
    public ReportRecord map(final SampleStore.Range range) {
        if (range instanceof AppDataUsageRecord) {
            AppDataUsageRecord data = (AppDataUsageRecord) range;
            return new ReportRecord.Builder(data.getSubscriberId()).setAppDataUsageRecord(data).build();
        }

        if (range instanceof ApplicationUsageBucket) {
            ApplicationUsageBucket data = (ApplicationUsageBucket) range;
            return new ReportRecord.Builder(data.getSubscriberId()).setApplicationUsageBucket(data).build();
        }

        return null;
    }
}

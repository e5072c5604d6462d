/*
 * Merges per-app usage statistics records that share a key into one record per key, unless the
 * period is 3600, in which case the input is copied unchanged. Records are grouped by package, app
 * name, version, network generation, roaming flag and subscriber ID. The date is not part of the
 * key, so matching records from different days merge into one. The output order follows the
 * HashMap, not the input.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultAggregator {

    /**
     * Period used by aggregate; only the value 3600 changes the behaviour.
     */
    private int period;

    public ResultAggregator(int p) {
        period = p;
    }

    private double maxOfFloats(float v1, float v2) {
        return Math.max(v1, v2);
    }

    private int sumInts(int v1, int v2) {
        return v1 + v2;
    }

    private long sumLongs(long v1, long v2) {
        return v1 + v2;
    }

    /**
     * With no existing record, incoming is copied with its date truncated to the start of the day.
     * Otherwise counters are summed, max throughputs take the larger value and percentile arrays
     * are added element-wise. Descriptive fields and the end timestamp come from incoming, while
     * the date and the subscriber and subscription IDs stay from existing. As a result, the last
     * record in input order decides the names and the end time.
     */
    private ApplicationStatisticsCubeModel mergeRecords(ApplicationStatisticsCubeModel existing, ApplicationStatisticsCubeModel incoming) {
        if (existing == null) {
            return new ApplicationStatisticsCubeModel(
                    incoming.getParserMethod(),
                    incoming.getPackageName(), incoming.getAppName(), incoming.getAppVersion(),
                    incoming.isRoaming(), incoming.getGeneration(),
                    TimeUtils.startOfDay(incoming.getDate()),
                    incoming.getEndTimeStamp(),
                    incoming.getSubscriberId(), incoming.getSubscriptionId(),
                    incoming.getDownloadedBytes(), incoming.getDownloadedBackgroundBytes(),
                    incoming.getUploadedBytes(), incoming.getUploadedForegroundBytes(), (int) incoming.getUsageDuration(), incoming.getLaunches(),
                    incoming.getUsagePercentile(),
                    incoming.getTotalUploadBytes(), incoming.getTotalDownloadBytes(),
                    incoming.getUploadBytes(), incoming.getDownloadBytes(), incoming.getBackgroundBytesTotal(), incoming.getDurationValue(),
                    incoming.getMaxUploadThroughput(), incoming.getMaxDownloadThroughput(),
                    incoming.getDownloadPercentile(), incoming.getUploadPercentile()
            );
        }

        return new ApplicationStatisticsCubeModel(
                incoming.getParserMethod(),
                incoming.getPackageName(), incoming.getAppName(), incoming.getAppVersion(),
                incoming.isRoaming(), incoming.getGeneration(),
                TimeUtils.startOfDay(existing.getDate()),
                incoming.getEndTimeStamp(),
                existing.getSubscriberId(), existing.getSubscriptionId(),
                sumLongs(existing.getDownloadedBytes(), incoming.getDownloadedBytes()),
                sumLongs(existing.getDownloadedBackgroundBytes(), incoming.getDownloadedBackgroundBytes()),
                sumLongs(existing.getUploadedBytes(), incoming.getUploadedBytes()),
                sumLongs(existing.getUploadedForegroundBytes(), incoming.getUploadedForegroundBytes()),
                sumLongsAsInt(existing.getUsageDuration(), incoming.getUsageDuration()), sumInts(existing.getLaunches(), incoming.getLaunches()),
                sumArrays(existing.getUsagePercentile(), incoming.getUsagePercentile()),
                sumInts(existing.getTotalUploadBytes(), incoming.getTotalUploadBytes()),
                sumInts(existing.getTotalDownloadBytes(), incoming.getTotalDownloadBytes()),
                sumLongs(existing.getUploadBytes(), incoming.getUploadBytes()),
                sumLongs(existing.getDownloadBytes(), incoming.getDownloadBytes()),
                sumLongs(existing.getBackgroundBytesTotal(), incoming.getBackgroundBytesTotal()),
                sumLongs(existing.getDurationValue(), incoming.getDurationValue()),
                maxOfFloats(existing.getMaxUploadThroughput(), incoming.getMaxUploadThroughput()),
                maxOfFloats(existing.getMaxDownloadThroughput(), incoming.getMaxDownloadThroughput()),
                sumArrays(existing.getDownloadPercentile(), incoming.getDownloadPercentile()),
                sumArrays(existing.getUploadPercentile(), incoming.getUploadPercentile())
        );
    }

    /**
     * Adds the arrays element-wise into a clone of the longer one, so neither input is changed and
     * the surplus entries of the longer array are kept: [1,2,3] and [10,20] give [11,22,3]. When
     * the lengths are equal, a2 is cloned.
     */
    int[] sumArrays(int[] a1, int[] a2) {
        int[] source, rslt;

        if (a1.length > a2.length) {
            source = a2;
            rslt = a1.clone();
        } else {
            source = a1;
            rslt = a2.clone();
        }

        for (int i = 0; i < source.length; i++) {
            rslt[i] += source[i];
        }

        return rslt;
    }

    /**
     * The sum is computed as a long and then cast, so totals above Integer.MAX_VALUE wrap.
     */
    private int sumLongsAsInt(long v1, long v2) {
        return (int)sumLongs(v1, v2);
    }

    /**
     * Only the package name is followed by a separator; the other fields are concatenated
     * directly, with the generation written as its ordinal.
     */
    String recordKey(ApplicationStatisticsCubeModel record) {
        return record.getPackageName() + "_" +
                        record.getAppName() +
                        record.getAppVersion() +
                        record.getGeneration().ordinal() +
                        record.isRoaming() +
                        record.getSubscriberId();
    }

    public ArrayList aggregate(List in) {
        return aggregateByPeriod(in, this.period);
    }

    ArrayList aggregateByPeriod(List in, int aggregationPeriod) {
        ArrayList result;
        // A period of 3600 returns a shallow copy of the input without merging any records.
        if (aggregationPeriod == 3600) {
            // return whatever has been provided
            result = new ArrayList(in);
        } else {
            Map<String, ApplicationStatisticsCubeModel> map = new HashMap<>();
            // Each record is folded into the running merge for its key; the first record for a key
            // is merged with a null existing record.
            for (ApplicationStatisticsCubeModel record : (List<ApplicationStatisticsCubeModel>) in) {
                String recordKey = recordKey(record);
                map.put(recordKey, mergeRecords(map.get(recordKey), record));
            }
            result = new ArrayList(map.values());
        }

        return result;
    }

}

package app.monitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Merges the application statistics entries that KpiFilter sets aside (below every threshold, or
 * matching no pattern) into one entry per network, roaming state, subscription and period, so the
 * small applications count together: volumes, durations, launches and percentiles are summed, the
 * highest throughputs kept. The merged entry carries the package and name "other", with an empty
 * version.
 */
class KpiMerger {
    static final String OTHER_APPLICATIONS = "other";

    private final ResultAggregator arrays = new ResultAggregator(0);

    Collection merge(ArrayList entries) {
        Map<String, ApplicationStatisticsCubeModel> merged = new LinkedHashMap<>();
        for (Object entry : entries) {
            ApplicationStatisticsCubeModel app = (ApplicationStatisticsCubeModel) entry;
            String key = app.getGeneration().ordinal() + "_" + app.isRoaming() + "_" + app.getSubscriberId() + "_"
                    + app.getSubscriptionId() + "_" + app.getDate();
            merged.put(key, add(merged.get(key), app));
        }
        return merged.values();
    }

    private ApplicationStatisticsCubeModel add(ApplicationStatisticsCubeModel sum, ApplicationStatisticsCubeModel app) {
        if (sum == null) {
            sum = new ApplicationStatisticsCubeModel(app.getParserMethod(), OTHER_APPLICATIONS, OTHER_APPLICATIONS, "",
                    app.isRoaming(), app.getGeneration(), app.getDate(), app.getEndTimeStamp(),
                    app.getSubscriberId(), app.getSubscriptionId(), 0, 0, 0, 0, 0, 0, new int[0],
                    0, 0, 0, 0, 0, 0, 0, 0, new int[0], new int[0]);
        }
        // Arguments in the order ResultAggregator pairs the getters with the constructor.
        return new ApplicationStatisticsCubeModel(sum.getParserMethod(), OTHER_APPLICATIONS, OTHER_APPLICATIONS, "",
                sum.isRoaming(), sum.getGeneration(), sum.getDate(), Math.max(sum.getEndTimeStamp(), app.getEndTimeStamp()),
                sum.getSubscriberId(), sum.getSubscriptionId(),
                sum.getDownloadedBytes() + app.getDownloadedBytes(),
                sum.getDownloadedBackgroundBytes() + app.getDownloadedBackgroundBytes(),
                sum.getUploadedBytes() + app.getUploadedBytes(),
                sum.getUploadedForegroundBytes() + app.getUploadedForegroundBytes(),
                (int) (sum.getUsageDuration() + app.getUsageDuration()), sum.getLaunches() + app.getLaunches(),
                arrays.sumArrays(sum.getUsagePercentile(), app.getUsagePercentile()),
                sum.getTotalUploadBytes() + app.getTotalUploadBytes(), sum.getTotalDownloadBytes() + app.getTotalDownloadBytes(),
                sum.getUploadBytes() + app.getUploadBytes(), sum.getDownloadBytes() + app.getDownloadBytes(),
                sum.getBackgroundBytesTotal() + app.getBackgroundBytesTotal(), sum.getDurationValue() + app.getDurationValue(),
                Math.max(sum.getMaxUploadThroughput(), app.getMaxUploadThroughput()),
                Math.max(sum.getMaxDownloadThroughput(), app.getMaxDownloadThroughput()),
                arrays.sumArrays(sum.getDownloadPercentile(), app.getDownloadPercentile()),
                arrays.sumArrays(sum.getUploadPercentile(), app.getUploadPercentile()));
    }
}

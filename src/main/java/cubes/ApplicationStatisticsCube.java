/*
 * Turns each report record into one row's worth of column values for the application statistics
 * table. The constructor builds every column from two small factories, dimension and measure. Each
 * wraps one extractor for an application data-usage record and one for an application-usage
 * bucket, where a null extractor means that kind gives the column nothing. valueOf, shared by both
 * factories, picks the extractor that matches the bucket the record holds and wraps the result in
 * a one-element list. commit empties the table.
 */
package cubes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import app.monitor.AbstractCollector;
import app.monitor.AppDataUsageRecord;
import app.monitor.ApplicationUsageBucket;
import app.monitor.CallbackHost;
import app.monitor.EventTypeBase;
import app.monitor.ExpressionFormats;
import app.monitor.ReportRecord;
import app.monitor.SignalInput;
import app.monitor.StringFormatter;
import app.monitor.TimeUtils;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * The application statistics cube of the data database (SDKCubeDatabase.db, where DatabaseRegistry
 * adds it; its table is the one CubeConfig names): the buckets ReportMapper makes, an application's
 * data usage or its usage, kept per hour, application, roaming state, technology and SIM, their
 * measures added up in the columns UsageRecordReader reads back. A foreground volume is marked
 * with 2, as the data activity and the roaming store "yes". commit drops the rows once the statistics manager has sent their KPIs.
 */
public class ApplicationStatisticsCube extends CallbackHost {

    public ApplicationStatisticsCube(SQLiteDatabase db) {
        super(db, "ApplicationStatisticsCube", 32L);
        // Measures fed by one kind of bucket pass null for the other, so DURATION and LAUNCHES
        // stay empty for data-usage records and the volume columns stay empty for usage buckets.
        // MEASURE_TIME spans from the start of the bucket's hour to its end: a bucket from 10:15
        // to 10:40 gives 40 minutes, in the dates' time unit.
        List columns = new ArrayList(Arrays.asList(
                measure("PARSING_METHOD", ExpressionFormats.LONG_VALUE, v -> (long) v.getParsingMethod(), null),
                measure("MEASURE_TIME", ExpressionFormats.MAX_LONG, v -> v.getEndDate() - TimeUtils.floorToHour(v.getBeginDate()),
                        u -> u.getEnd() - TimeUtils.floorToHour(u.getStart())),
                measure("DOWNLOADED_BACKGROUND_VOLUME", ExpressionFormats.ADD_LONG, v -> foreground(v) ? 0L : v.getDownloadedVolume(), null),
                measure("UPLOADED_BACKGROUND_VOLUME", ExpressionFormats.ADD_LONG, v -> foreground(v) ? 0L : v.getUploadedVolume(), null),
                measure("DOWNLOADED_FOREGROUND_VOLUME", ExpressionFormats.ADD_LONG, v -> foreground(v) ? v.getDownloadedVolume() : 0L, null),
                measure("UPLOADED_FOREGROUND_VOLUME", ExpressionFormats.ADD_LONG, v -> foreground(v) ? v.getUploadedVolume() : 0L, null),
                measure("DURATION", ExpressionFormats.ADD_LONG, null, u -> (long) u.getUseDuration()),
                measure("LAUNCHES", ExpressionFormats.ADD_LONG, null, u -> (long) u.getLaunches()),
                measure("DOWNLOAD_DATA_ACTIVITY_TIME", ExpressionFormats.ADD_LONG, AppDataUsageRecord::getDownloadActivityTime, null),
                measure("UPLOAD_DATA_ACTIVITY_TIME", ExpressionFormats.ADD_LONG, AppDataUsageRecord::getUploadActivityTime, null),
                measure("VOLUME_DOWNLOADED", ExpressionFormats.ADD_LONG, AppDataUsageRecord::getDownloadedVolume, null),
                measure("VOLUME_UPLOADED", ExpressionFormats.ADD_LONG, AppDataUsageRecord::getUploadedVolume, null),
                measure("SCREEN_ON_DOWNLOADED_VOLUME", ExpressionFormats.ADD_LONG, v -> v.isScreenOn() ? v.getDownloadedVolume() : 0L, null),
                measure("SCREEN_ON_UPLOADED_VOLUME", ExpressionFormats.ADD_LONG, v -> v.isScreenOn() ? v.getUploadedVolume() : 0L, null),
                measure("MAXIMUM_DOWNLOAD_THROUGHPUT", ExpressionFormats.MAX_LONG, v -> (long) v.getMaxDownloadThroughput(), null),
                measure("MAXIMUM_UPLOAD_THROUGHPUT", ExpressionFormats.MAX_LONG, v -> (long) v.getMaxUploadThroughput(), null)));
        // Adds 26 percentile measures: PERCENTILE_DOWNLOAD_0 to 9 and PERCENTILE_UPLOAD_0 to 9
        // from data-usage records, and PERCENTILE_USAGE_0 to 5 from usage buckets, since only i
        // below 6 adds a usage column.
        for (int i = 0; i < 10; i++) {
            // The lambdas capture this effectively final copy, because the changing loop variable
            // cannot be captured.
            int bucket = i;
            if (i < 6) {
                columns.add(measure("PERCENTILE_USAGE_" + i, ExpressionFormats.ADD_LONG, null, u -> at(u.getDurations(), bucket)));
            }
            columns.add(measure("PERCENTILE_DOWNLOAD_" + i, ExpressionFormats.ADD_LONG, v -> at(v.getDownloadPercentiles(), bucket), null));
            columns.add(measure("PERCENTILE_UPLOAD_" + i, ExpressionFormats.ADD_LONG, v -> at(v.getUploadPercentiles(), bucket), null));
        }
        // The 8 dimensions come first, then the 42 measures. A usage bucket has no subscription
        // extractor, so its SUBSCRIPTION_ID falls back to -1, as does a data-usage record whose
        // subscription id is null. AGGREGATE_BEARER stores the generation's ordinal, so reordering
        // that enum changes what stored rows mean.
        setColumns(Arrays.asList(
                dimension("DATE", 0L, v -> TimeUtils.floorToHour(v.getBeginDate()), u -> TimeUtils.floorToHour(u.getStart())),
                dimension("PACKAGE_NAME", "", AppDataUsageRecord::getPackageName, ApplicationUsageBucket::getPackageName),
                dimension("APP_NAME", "", AppDataUsageRecord::getAppName, ApplicationUsageBucket::getAppName),
                dimension("PACKAGE_VERSION", "", AppDataUsageRecord::getAppVersion, ApplicationUsageBucket::getAppVersion),
                dimension("ROAMING", 0L, v -> (long) v.getRoaming(), u -> (long) u.getRoaming()),
                dimension("AGGREGATE_BEARER", 0L, v -> (long) v.getGeneration().ordinal(), u -> (long) u.getGeneration().ordinal()),
                dimension("SUBSCRIBER_ID", "", AppDataUsageRecord::getSubscriberId, ApplicationUsageBucket::getSubscriberId),
                dimension("SUBSCRIPTION_ID", -1L, v -> v.getSubscriptionId() == null ? null : (long) v.getSubscriptionId(), null)),
                columns);
    }

    /**
     * The rows are sent: the cube starts again empty.
     */
    public void commit() {
        // Removes every row of the table, whatever its hour.
        database.execSQL("DELETE FROM " + getTableName());
    }

    /**
     * Any value other than 2 counts as background in the four split volume columns, while
     * VOLUME_DOWNLOADED and VOLUME_UPLOADED total both.
     */
    private static boolean foreground(AppDataUsageRecord record) {
        return record.getForeground() == 2;
    }

    /**
     * Null when the array is absent or shorter than the bucket: durations of length 4 asked for
     * bucket 5 give null, and for a measure a null leaves the column out of that record.
     */
    private static Object at(int[] values, int index) {
        return values == null || index >= values.length ? null : (long) values[index];
    }

    /**
     * valueOf puts the dimension's default in place whenever the extractor is null or returns
     * null.
     */
    private static AbstractCollector dimension(String name, Object defaultValue, Function<AppDataUsageRecord, Object> volume,
                                               Function<ApplicationUsageBucket, Object> usage) {
        return new AbstractCollector(name, defaultValue) {
            @Override
            public List collect(SignalInput input) {
                return valueOf(input, volume, usage, defaultValue);
            }
        };
    }

    /**
     * Measures pass no default to valueOf, so a missing value is not stored rather than written as
     * 0.
     */
    private static EventTypeBase measure(String name, StringFormatter format, Function<AppDataUsageRecord, Object> volume,
                                         Function<ApplicationUsageBucket, Object> usage) {
        return new EventTypeBase(name, format, 0L) {
            @Override
            public List collect(SignalInput input) {
                return valueOf(input, volume, usage, null);
            }
        };
    }

    /**
     * The column's value for a bucket (a dimension's default value where the bucket has none); null
     * for an input that holds neither kind of bucket, so that it is not stored.
     */
    private static List valueOf(SignalInput input, Function<AppDataUsageRecord, Object> volume,
                                Function<ApplicationUsageBucket, Object> usage, Object orElse) {
        // Only ReportRecord inputs work here; any other SignalInput fails this cast.
        ReportRecord record = (ReportRecord) input;
        Object value;
        // A data-usage record is taken first when a record holds both kinds.
        if (record.getAppDataUsageRecord() != null) {
            value = volume == null ? null : volume.apply(record.getAppDataUsageRecord());
        } else if (record.getApplicationUsageBucket() != null) {
            value = usage == null ? null : usage.apply(record.getApplicationUsageBucket());
        } else {
            return null;
        }
        value = value == null ? orElse : value;
        // A new one-element list; null only when there is neither a value nor a default.
        return value == null ? null : new ArrayList(Collections.singletonList(value));
    }
}

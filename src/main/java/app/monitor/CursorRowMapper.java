/*
 * Turns one database cursor row into an AppDataUsageRecord. mapRow reads every column by name. It
 * decodes the integer code columns through EnumMappers and reads ten download and ten upload
 * percentile columns. When an aggregation pair is given, that pair replaces the row's own begin
 * date and length. The cursor must already sit on the row to map, since no method here moves it.
 */
package app.monitor;

import android.database.Cursor;

import androidx.core.util.Pair;

import network.NetworkTechnology;

public class CursorRowMapper
{
    private EnumMappers decoder;

    public CursorRowMapper()
    {
        this.decoder = new EnumMappers();
    }


    /**
     * Returns an end time, not a length: start plus the pair's second value, or start plus the
     * cursor's duration. For example, start 1000 with DURATION 500 gives 1500, and a pair (2000,
     * 300) with start 2000 gives 2300. The cast to long unboxes a Long and throws
     * ClassCastException if the pair holds another type.
     */
    private long computeDuration(long startTime, long cursorDuration, Pair aggregationRange)
    {
        if (aggregationRange != null)
        {
            return startTime + (long) aggregationRange.second;
        }

        return startTime + cursorDuration;
    }

    /**
     * With an aggregation pair, its first value becomes the begin date and the cursor's BEGIN_DATE
     * is ignored.
     */
    private long resolveBeginDate(long cursorBeginDate, Pair aggregationRange)
    {
        if (aggregationRange != null)
        {
            return (long) aggregationRange.first;
        }

        return cursorBeginDate;
    }


    /**
     * Reads columns PERCENTILE_DOWNLOAD_0 to PERCENTILE_DOWNLOAD_9 into a fixed array of ten,
     * where index i matches suffix i.
     */
    private int[] readDownloadPercentiles(Cursor cursor)
    {
        int[] percentiles = new int[10];

        for (int i = 0; i < 10; i++)
        {
            percentiles[i] = cursor.getInt(cursor.getColumnIndex("PERCENTILE_DOWNLOAD_" + i));
        }

        return percentiles;
    }

    /**
     * Same layout as the download percentiles, read from PERCENTILE_UPLOAD_0 to
     * PERCENTILE_UPLOAD_9.
     */
    private int[] readUploadPercentiles(Cursor cursor)
    {
        int[] percentiles = new int[10];

        for (int i = 0; i < 10; i++)
        {
            percentiles[i] = cursor.getInt(cursor.getColumnIndex("PERCENTILE_UPLOAD_" + i));
        }

        return percentiles;
    }


    /**
     * The aggregationRange may be null, and then the row's own BEGIN_DATE and DURATION are used as
     * they are.
     */
    public AppDataUsageRecord mapRow(Cursor cursor, Pair aggregationRange)
    {
				/* cursor values */
        int parsingMethodValue = cursor.getInt(cursor.getColumnIndex("PARSING_METHOD"));
        String packageName = cursor.getString(cursor.getColumnIndex("PACKAGE_NAME"));
        String appVersion = cursor.getString(cursor.getColumnIndex("APP_VERSION"));
        String appName = cursor.getString(cursor.getColumnIndex("APP_NAME"));
        int foregroundValue = cursor.getInt(cursor.getColumnIndex("FOREGROUND"));
        int roamingValue = cursor.getInt(cursor.getColumnIndex("ROAMING"));
        int aggregateBearerValue = cursor.getInt(cursor.getColumnIndex("AGGREGATE_BEARER"));
        int dataActivityValue = cursor.getInt(cursor.getColumnIndex("DATA_ACTIVITY"));
        int screenOnValue = cursor.getInt(cursor.getColumnIndex("SCREEN_ON"));
        String subscriberId = cursor.getString(cursor.getColumnIndex("SUBSCRIBER_ID"));
        long beginDateValue = cursor.getLong(cursor.getColumnIndex("BEGIN_DATE"));
        long durationValue = cursor.getLong(cursor.getColumnIndex("DURATION"));
        long downloadedVolume = cursor.getLong(cursor.getColumnIndex("DOWNLOADED_VOLUME"));
        long uploadedVolume = cursor.getLong(cursor.getColumnIndex("UPLOADED_VOLUME"));
        long downloadActivityTime = cursor.getLong(cursor.getColumnIndex("DOWNLOAD_DATA_ACTIVITY_TIME"));
        long uploadActivityTime = cursor.getLong(cursor.getColumnIndex("UPLOAD_DATA_ACTIVITY_TIME"));
        double maxDlPs = cursor.getDouble(cursor.getColumnIndex("MAX_THROUGHPUT_DL"));
        double maxUlPs = cursor.getDouble(cursor.getColumnIndex("MAX_THROUGHPUT_UL"));

        /* computed / computed from cursor values */
        long beginDate = this.resolveBeginDate(beginDateValue, aggregationRange);
        // Must run after resolveBeginDate, because the end time is built on the resolved begin
        // date and not on the raw column value.
        long duration = this.computeDuration(beginDate, durationValue, aggregationRange);

			/* correct type objects */
        int parsingMethod = decoder.mapFourTypes(parsingMethodValue);
        int foreground = decoder.mapDataState(foregroundValue);
        int roaming = decoder.mapDuplexMode(roamingValue);
        NetworkTechnology aggregateBearer = decoder.toStatus(aggregateBearerValue);
        int dataActivity = decoder.mapSimpleType(dataActivityValue);
        // Only exactly 1 counts as screen on, so 0, 2 and any other stored value all give false.
        boolean screenOn = (screenOnValue == 1);
        int[] downSpeeds = this.readDownloadPercentiles(cursor);
        int[] upSpeeds = this.readUploadPercentiles(cursor);

        // The constructor takes upload activity time before download activity time, the reverse of
        // the order they are read above. Its last argument is always null here.
        return new AppDataUsageRecord(parsingMethod,
                packageName,
                appVersion,
                appName,
                foreground,
                roaming,
                aggregateBearer,
                dataActivity,
                screenOn,
                subscriberId,
                beginDate,
                duration,
                downloadedVolume,
                uploadedVolume,
                uploadActivityTime,
                downloadActivityTime,
                maxDlPs,
                maxUlPs,
                downSpeeds,
                upSpeeds,
                null);
    }
}

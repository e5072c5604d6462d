/*
 * Builds one ApplicationStatisticsCubeModel from the cursor's current row by reading each named
 * column, converting integer codes through EnumMappers and gathering percentile columns into
 * arrays. The caller must position the cursor on a row first, since readRecord does not move it.
 * Four foreground and background volumes may be replaced by 0 depending on subscription and
 * technology.
 */
package app.monitor;

import android.database.Cursor;

import network.NetworkTechnology;

/**
 * Reads an application statistics record from a database cursor.
 */
public class UsageRecordReader {
    private EnumMappers helper; //Object to serialize and deserialize Enums.

    public UsageRecordReader(){
        helper = new EnumMappers();
    }

    private int[] readDownloadPercentiles(Cursor cursor) {
        // Ten download percentile columns, PERCENTILE_DOWNLOAD_0 to PERCENTILE_DOWNLOAD_9, fill
        // the array in index order.
        int[] l_downloadPercentiles = new int[10];
        for (int i = 0; i < l_downloadPercentiles.length; i++){
            // Each named column must be present in the cursor's projection, since getColumnIndex
            // returns -1 for a missing one.
            l_downloadPercentiles[i] = cursor.getInt(cursor.getColumnIndex("PERCENTILE_DOWNLOAD_" + i));
        }
        return l_downloadPercentiles;
    }

    private int[] readUploadPercentiles(Cursor cursor) {
        // Same scheme for upload: PERCENTILE_UPLOAD_0 to PERCENTILE_UPLOAD_9.
        int[] l_uploadPercentiles = new int[10];
        for (int i = 0; i < l_uploadPercentiles.length; i++){
            l_uploadPercentiles[i] = cursor.getInt(cursor.getColumnIndex("PERCENTILE_UPLOAD_" + i));
        }
        return l_uploadPercentiles;
    }

    private int[] readUsagePercetiles(Cursor cursor) {
        // Usage has only six percentile columns, PERCENTILE_USAGE_0 to PERCENTILE_USAGE_5.
        int[] l_usagePercentiles = new int[6];
        for (int i = 0; i < l_usagePercentiles.length; i++){
            l_usagePercentiles[i] = cursor.getInt(cursor.getColumnIndex("PERCENTILE_USAGE_" + i));
        }
        return l_usagePercentiles;
    }

    public ApplicationStatisticsCubeModel readRecord(Cursor cursor , Integer subscriptionId , Integer simSubscriptionId ){
        int sub_id = cursor.getInt(cursor.getColumnIndex("SUBSCRIPTION_ID"));
        // AGGREGATE_BEARER is decoded first because the volume rule below depends on the
        // technology.
        NetworkTechnology technology = helper.toStatus(cursor.getInt(cursor.getColumnIndex("AGGREGATE_BEARER")));
        // Volumes are only read for WiFi, for the matching subscription, or when no subscription is given
        boolean checkBytesRules = !(subscriptionId != null  && (simSubscriptionId == null || sub_id != simSubscriptionId) && technology!= NetworkTechnology.WIFI);

        // Example: with subscriptionId 2 and simSubscriptionId 3, a non-WiFi row with
        // SUBSCRIPTION_ID 4 reads the four foreground and background volumes as 0, while the same
        // row with SUBSCRIPTION_ID 3, or on WiFi, keeps them. subscriptionId itself is only tested
        // for null, never compared. End time is DATE plus MEASURE_TIME, so 1000 and 500 give 1500,
        // and the total and screen-on volumes are always read.
        return new ApplicationStatisticsCubeModel(
                helper.mapFourTypes(cursor.getInt(cursor.getColumnIndex("PARSING_METHOD"))),
                cursor.getString(cursor.getColumnIndex("PACKAGE_NAME")),
                cursor.getString(cursor.getColumnIndex("APP_NAME")),
                cursor.getString(cursor.getColumnIndex("PACKAGE_VERSION")),
                helper.mapDuplexMode(cursor.getInt(cursor.getColumnIndex("ROAMING"))),
                technology,
                cursor.getLong(cursor.getColumnIndex("DATE")),
                cursor.getLong(cursor.getColumnIndex("DATE")) + cursor.getLong(cursor.getColumnIndex("MEASURE_TIME")),
                cursor.getString(cursor.getColumnIndex("SUBSCRIBER_ID")),
                sub_id,
                checkBytesRules ? cursor.getLong(cursor.getColumnIndex("DOWNLOADED_BACKGROUND_VOLUME")) : 0L ,
                checkBytesRules ? cursor.getLong(cursor.getColumnIndex("UPLOADED_BACKGROUND_VOLUME")) : 0L ,
                checkBytesRules ? cursor.getLong(cursor.getColumnIndex("DOWNLOADED_FOREGROUND_VOLUME")) : 0L,
                checkBytesRules ? cursor.getLong(cursor.getColumnIndex("UPLOADED_FOREGROUND_VOLUME")) : 0L,
                cursor.getInt(cursor.getColumnIndex("DURATION")),
                cursor.getInt(cursor.getColumnIndex("LAUNCHES")),
                readUsagePercetiles(cursor),
                cursor.getInt(cursor.getColumnIndex("DOWNLOAD_DATA_ACTIVITY_TIME")),
                cursor.getInt(cursor.getColumnIndex("UPLOAD_DATA_ACTIVITY_TIME")),
                cursor.getLong(cursor.getColumnIndex("VOLUME_DOWNLOADED")),
                cursor.getLong(cursor.getColumnIndex("VOLUME_UPLOADED")),
                cursor.getLong(cursor.getColumnIndex("SCREEN_ON_DOWNLOADED_VOLUME")),
                cursor.getLong(cursor.getColumnIndex("SCREEN_ON_UPLOADED_VOLUME")),
                cursor.getDouble(cursor.getColumnIndex("MAXIMUM_DOWNLOAD_THROUGHPUT")),
                cursor.getDouble(cursor.getColumnIndex("MAXIMUM_UPLOAD_THROUGHPUT")),
                readDownloadPercentiles(cursor),
                readUploadPercentiles(cursor)
        );
    }
}

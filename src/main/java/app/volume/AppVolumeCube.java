/*
 * Reads stored per-app volume rows for a date range and turns each one into a mapped record. It
 * runs two queries over ApplicationVolume. The first sums the DURATION of the rows whose APP_NAME
 * is 'DURATION', grouped by hour DATE and subscription. The second reads every other row in the
 * same range and passes each one to CursorRowMapper with the matching (begin date, duration) pair,
 * or null when no pair exists.
 */
package app.volume;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;

import java.util.ArrayList;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.monitor.CursorRowMapper;
import logging.Log2;

public class AppVolumeCube {
    private final SQLiteDatabase database;
    /**
     * One mapper is created per cube and reused for every row that queryVolumes reads.
     */
    private final CursorRowMapper decoder;

    /**
     * Package-private, so callers get a cube through AppVolumeTable.createCube, which passes in
     * the table's database.
     */
    AppVolumeCube(SQLiteDatabase database) {
        this.database = database;
        this.decoder = new CursorRowMapper();
    }

    // Durations keyed by subscription id, then by date: (begin date, summed duration)
    private LongSparseArray queryDurations(long date0, long date1) {
        // The range is half-open: date0 is included and date1 is excluded. BEGIN_DATE is not
        // aggregated, so SQLite takes it from one row of each group.
        Cursor cursor = this.database.rawQuery("SELECT DATE, BEGIN_DATE, SUM(DURATION) as DURATION, SUBSCRIPTION_ID FROM ApplicationVolume WHERE DATE >= ? AND DATE < ? AND APP_NAME='DURATION' GROUP BY DATE, SUBSCRIPTION_ID;", new String[]{String.valueOf(date0), String.valueOf(date1)});
        LongSparseArray durations = new LongSparseArray();
        while(cursor.moveToNext()) {
            long subscriptionId = cursor.getLong(cursor.getColumnIndex("SUBSCRIPTION_ID"));
            // For a subscription seen for the first time, get returns the fresh default map, and
            // the put below is what stores it. Without that put, every row of a new subscription
            // would be lost.
            LongSparseArray byDate = (LongSparseArray)durations.get(subscriptionId, new LongSparseArray());
            byDate.put(cursor.getLong(cursor.getColumnIndex("DATE")), new Pair(cursor.getLong(cursor.getColumnIndex("BEGIN_DATE")), cursor.getLong(cursor.getColumnIndex("DURATION"))));
            durations.put(subscriptionId, byDate);
        }

        cursor.close();
        return durations;
    }

    public ArrayList queryVolumes(long date0, long date1) {
        LongSparseArray durations = this.queryDurations(date0, date1);
        Log2.verbose("AppVolRequestCube", "Duration buckets => " + durations);
        Cursor cursor = this.database.rawQuery("SELECT * FROM ApplicationVolume WHERE DATE >= ? AND DATE < ? AND APP_NAME != 'DURATION';", new String[]{String.valueOf(date0), String.valueOf(date1)});
        ArrayList volumes = new ArrayList(cursor.getCount());
        while(cursor.moveToNext()) {
            long subscriptionId = cursor.getLong(cursor.getColumnIndex("SUBSCRIPTION_ID"));
            // The empty default map makes an unknown subscription yield a null pair instead of
            // throwing, and a missing hour also yields null.
            Pair duration = (Pair)((LongSparseArray)durations.get(subscriptionId, new LongSparseArray())).get(cursor.getLong(cursor.getColumnIndex("DATE")));
            volumes.add(this.decoder.mapRow(cursor, duration));
        }

        cursor.close();
        return volumes;
    }
}

/*
 * Table base class that buckets timestamps by hour or by day with a default-time-zone Calendar,
 * and names the SQL column type that matches a RefreshPeriod.
 */
package app.monitor;

import java.util.Calendar;

import app.time.RefreshPeriod;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public abstract class TimeBucketTable extends CallbackHost {

    protected TimeBucketTable(SQLiteDatabase database, String tableName, Long rowId) {
        super(database, tableName, rowId);
    }

    /**
     * Clears minutes, seconds and milliseconds, and for DAY also the hour. For example
     * 14:37:12.500 becomes 14:00:00.000 for any other period, and 00:00:00.000 of the same day for
     * DAY.
     */
    protected long truncateTime(long timestamp, RefreshPeriod dateType) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (dateType == RefreshPeriod.DAY) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
        }
        return cal.getTimeInMillis();
    }

    /**
     * Only HOUR gives DATETIME; DAY, every other period and null give DATE.
     */
    protected String getDateType( RefreshPeriod vendorName) {
        if (vendorName == RefreshPeriod.HOUR) return "DATETIME";
        return "DATE";

    }

    protected long truncateNow(RefreshPeriod vendorName) {
        return truncateTime(System.currentTimeMillis(), vendorName);
    }
}

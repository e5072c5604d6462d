/*
 * Stores battery-level records and answers queries with one drain rate computed in SQL. The rate
 * comes from the earliest stored reading of the past hour and the current level, which is read
 * from the sticky battery intent. recordEvent accepts only ServiceStateEvent records, stores them
 * keyed on TIMESTAMP and then tells the optional callback that new data exists. Each query call
 * builds a fresh statement around the current time.
 */
package app.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.BatteryManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.record.Record;
import app.telemetry.ServiceStateEvent;
import logging.Log2;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import query.QueryArgs;

public class BatteryDrainAlert extends TimeWindowCalculator implements CursorSource {

    /**
     * Context
     */
    private final Context context;

    /**
     * Constructor
     *
     * @param context
     * @param database
     */
    public BatteryDrainAlert(final Context context, final SQLiteDatabase database) {
        super(database, "AlertBattery", 2L);
        this.context = context;

        //Register needed fields
        final List allFieldTypes = new ArrayList<>(1);
        // One field type and one KPI are registered as the stored columns for this table.
        final List allKpis = new ArrayList<>(1);

        allFieldTypes.add(FieldTypes.TIMESTAMP_FIELD);
        allKpis.add(BatteryLevelTrigger.batteryLevelKpi);
        setColumns(allFieldTypes, allKpis);
    }

    /**
     * Battery level events
     *
     * @param nextSignal
     */
    @Override
    public void recordEvent(Record nextSignal) {

        // Records of any other type are dropped without storing them or notifying anyone.
        if (!(nextSignal instanceof ServiceStateEvent)) {
            return;
        }

        storeRecord(nextSignal, "TIMESTAMP");

        if (callback != null) {
            callback.onNewBatteryData();
        }
    }

    /**
     * Utility part
     */
    @Override
    public Cursor queryWithLimit(QueryContext queryRequestContext, QueryArgs args, Integer maxSize) {
        // maxSize is ignored, because the drain query returns at most one row anyway.
        return query(queryRequestContext, args);
    }

    /**
     * Query the table
     *
     * @param queryRequestContext
     * @param args
     */
    @Override
    public Cursor query(QueryContext queryRequestContext, QueryArgs args) {
        //Current most battery level
        long now = System.currentTimeMillis();
        double batteryLevel = 0;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        //Read the sticky battery status
        Intent batteryStatus = ContextCompat.registerReceiver(context, null, ifilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        if (batteryStatus != null) {
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Gives a percentage, for example level 150 on scale 200 gives 75.0. With no intent,
            // the value stays 0.
            batteryLevel = (100.0 * level / scale);
        }

        // Gives percent per hour from seconds elapsed. For example, 80 stored 1800 s ago and 75
        // now gives 3600 * 5 / 1800 = 10.
        final String adjustValuesQuery =
                //First SELECT
                "SELECT " +
                        "3600 * ( LAST.battery_level - OLD.battery_level ) / " +
                        "( " +
                        "( OLD.TIMESTAMP - LAST.TIMESTAMP ) / 1000" +
                        ")" +
                        " AS RESULT FROM ";

        // Despite the alias, ASC with LIMIT 1 picks the oldest row newer than one hour. With no
        // such row the cross join returns no rows.
        final String lastRecent = "(" +
                "SELECT battery_level, TIMESTAMP FROM " + getTableName() + " " +
                "WHERE TIMESTAMP > " + (now - TimeUnit.HOURS.toMillis(1)) + " " +
                "ORDER BY TIMESTAMP ASC " +
                "LIMIT 1" +
                ") LAST, ";


        // The current level is truncated to an int, so 75.9 becomes 75. Its timestamp is the same
        // now used for the one-hour window.
        String oldRecentSource = "(" +
                "SELECT " + (int) batteryLevel + " AS battery_level, " +
                now + " AS TIMESTAMP" +
                ") OLD";

        String finalQuery = adjustValuesQuery + lastRecent + oldRecentSource;
        Log2.debug("AlertBattery", "getResultFromAlert: " + finalQuery);
        return database.rawQuery(finalQuery, null);
    }

}

/*
 * Stores time-on-bearer samples in a time-bucket table keyed by SIM slot, date, bearer and data
 * state, with duration and count metrics, and turns finished periods into aggregated KPIs.
 * getAggregatedKpis converts the refresh period, sums the durations for each period, bearer and
 * data state, and then deletes the rows it covered, so each period is reported once.
 */
package app.monitor;

import android.database.Cursor;

import app.time.RefreshPeriod;
import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;
import lifecycle.StopReason;
import logging.Log2;
import measurement.TestType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class TbmBearerAggregator extends TimeBucketTable {
    public TbmBearerAggregator(SQLiteDatabase database) {
        super(database, "DAT", 32L);
        List list = new ArrayList<>();
        List list2 = new ArrayList<>(2);
        list.add(TbmColumn.SLOT_ID);
        list.add(TbmColumn.DATE);
        list.add(TbmColumn.BEARER);
        list.add(TbmColumn.DATA_STATE);
        list2.add(TbmMetric.DURATION);
        list2.add(TbmMetric.COUNT);
        // Four key columns come first, followed by the two metrics.
        setColumns(list, list2);
    }

    private List<EQTbmKpi> queryAggregatedKpis(int simSlotId, RefreshPeriod refreshPeriod) {
        List<EQTbmKpi> list = new ArrayList<>();
        // Cut-off for the current, unfinished period: only rows dated before it are read and later
        // deleted.
        long truncateNow = truncateNow(refreshPeriod);
        // Groups one slot's rows with a positive duration by the period label the SQLite date
        // function gives for the refresh period, then by bearer and data state. Two rows of 30 and
        // 45 with the same label, bearer and state give one result row of 75.
        String query = "SELECT " + getDateType(refreshPeriod) + "(DATE/1000, 'unixepoch', 'localtime') AS AGG_DATE, AGGBEARER AS AGGBEARER, DATASTATE AS DATASTATE, DATE AS DATE, SUM(DAT_DURATION_NAME) AS DAT_DURATION_NAME FROM " + getTableName() + " WHERE SLOT_ID = " + simSlotId + " AND DAT_DURATION_NAME > 0 AND DATE < " + truncateNow + " GROUP BY AGG_DATE, AGGBEARER, DATASTATE;";
        Log2.verbose("V3D-EQ-TBM", "getTbmOrderedByTechno: " + query);
        Cursor rawQuery = database.rawQuery(query, null);
        if (rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
            do {
                EQTbmKpi eQTbmKpi = new EQTbmKpi(TestType.TBM_BEARER_AGG);
                // The session id is the grouped row's DATE truncated to the start of its period.
                eQTbmKpi.setSessionId(truncateTime(rawQuery.getLong(rawQuery.getColumnIndex("DATE")), refreshPeriod));
                eQTbmKpi.getTbmKpiPart().setDuration(Long.valueOf(rawQuery.getString(rawQuery.getColumnIndex("DAT_DURATION_NAME"))));
                eQTbmKpi.setEventId(StopReason.AGGREGATED_KPI);
                eQTbmKpi.getTbmKpiPart().addValue(StopReason.AGGREGATE_BEARER_CHANGED, rawQuery.getString(rawQuery.getColumnIndex("AGGBEARER")));
                eQTbmKpi.getTbmKpiPart().addValue(StopReason.AGGREGATE_DATA_STATE_CHANGED, rawQuery.getString(rawQuery.getColumnIndex("DATASTATE")));
                list.add(eQTbmKpi);
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        // Runs after the cursor is closed and removes every row of the slot before the cut-off,
        // including zero-duration rows that were never reported.
        deleteOldData(simSlotId, truncateNow);
        return list;
    }

    /**
     * simSlot is the SIM slot; refreshPeriodSeconds is the refresh period in seconds.
     */
    public List<EQTbmKpi> getAggregatedKpis(int simSlot, int refreshPeriodSeconds) {
        return queryAggregatedKpis(simSlot, RefreshPeriod.fromSeconds(refreshPeriodSeconds));
    }

    private void deleteOldData(int simSlotId, long now) {
        String query = "DELETE FROM " + getTableName() + " WHERE SLOT_ID = " + simSlotId + " AND DATE < " + now + ";";
        Log2.verbose("V3D-EQ-TBM", String.format(Locale.US, "Removing old data: %s", query));
        database.execSQL(query);
    }
}

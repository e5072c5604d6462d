package app.monitor;

import android.database.Cursor;

import com.v3d.equalcore.internal.kpi.base.EQTbmKpi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.time.RefreshPeriod;
import lifecycle.StopReason;
import measurement.TestType;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Holder of cubes of DatabaseRegistry's cube databases. Nothing reads their rows or hands
 * them records, so each keeps only the date dimension that every cube has.
 */
public final class NetworkCubes {
    /**
     * The radio technology's time-based monitoring (the RAT cube TaskFactory and TbmRatService take
     * from the data database, which builds it under this name): per SIM slot and start, the radio
     * bearer and netstat of each stored TBM KPI, their time summed; read back one refresh period
     * at a time as aggregated KPIs.
     */
    public static class ConnectivityCube extends TimeBucketTable {
        public ConnectivityCube(SQLiteDatabase db) {
            super(db, "Connectivity", 32L);
            setColumns(Arrays.asList(TbmColumn.SLOT_ID, TbmColumn.DATE, TbmColumn.RADIO_BEARER, TbmColumn.NETSTAT),
                    Arrays.asList(TbmMetric.DURATION, TbmMetric.COUNT));
        }

        /**
         * The closed periods of a slot (refresh period in seconds), one KPI a period, bearer and
         * netstat, as TbmBearerAggregator reads its own; the rows read are deleted.
         */
        public List<EQTbmKpi> query(int slot, int refreshPeriod) {
            RefreshPeriod period = RefreshPeriod.fromSeconds(refreshPeriod);
            long now = truncateNow(period);
            List<EQTbmKpi> kpis = new ArrayList<>();
            String query = "SELECT " + getDateType(period) + "(DATE/1000, 'unixepoch', 'localtime') AS AGG_DATE, RADIOBEARER, NETSTAT, DATE, SUM(DAT_DURATION_NAME) FROM "
                    + getTableName() + " WHERE SLOT_ID = ? AND DAT_DURATION_NAME > 0 AND DATE < ? GROUP BY AGG_DATE, RADIOBEARER, NETSTAT";
            try (Cursor cursor = database.rawQuery(query, new Object[]{slot, now})) {
                while (cursor.moveToNext()) {
                    EQTbmKpi kpi = new EQTbmKpi(TestType.TBM_BEARER);
                    kpi.setSessionId(truncateTime(cursor.getLong(3), period));
                    kpi.getTbmKpiPart().setDuration(cursor.getLong(4));
                    kpi.setEventId(StopReason.AGGREGATED_KPI);
                    kpi.getTbmKpiPart().addValue(StopReason.RADIO_BEARER_CHANGED, cursor.getString(1));
                    kpi.getTbmKpiPart().addValue(StopReason.RADIO_NETSTAT_CHANGED, cursor.getString(2));
                    kpis.add(kpi);
                }
            }
            database.execSQL("DELETE FROM " + getTableName() + " WHERE SLOT_ID = ? AND DATE < ?", new Object[]{slot, now});
            return kpis;
        }
    }

    public static class SignalCube extends CallbackHost {
        public SignalCube(SQLiteDatabase db) {
            super(db, "Signal", 32L);
            setColumns(Collections.singletonList(DimensionType.DATE_DIMENSION), Collections.emptyList());
        }
    }
}

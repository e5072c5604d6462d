package app.monitor;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * The user metrics' cube of the data database, table "Metric": the values ValueFactory makes, one
 * a result, counted per day, metric and bearer. Its one metric is the best user technology, under
 * the name of the boot event it leads to, BEST_USER_TECHNO.
 */
public class MetricCube extends CallbackHost {
    private static final AbstractCollector DATE = column("DATE", 0L, value -> TimeUtils.startOfDay(value.date));
    private static final AbstractCollector METRIC = column("METRIC", "", value -> value.metric);
    private static final AbstractCollector BEARER = column("BEARER", -1L, value -> (long) value.bearer);
    private static final EventTypeBase COUNT = new EventTypeBase("COUNT", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(SignalInput input) {
            return new ArrayList(Collections.singletonList(1L));
        }
    };

    public MetricCube(SQLiteDatabase db) {
        super(db, "Metric", 32L);
        setColumns(Arrays.asList(DATE, METRIC, BEARER), Collections.singletonList(COUNT));
    }

    public String getIdentifier() {
        return "BEST_USER_TECHNO";
    }

    /**
     * The number of values kept for each bearer of the cube's metric.
     */
    public Map<Integer, Long> countByBearer() {
        Map<Integer, Long> counts = new LinkedHashMap<>();
        try (Cursor cursor = database.rawQuery("SELECT BEARER, SUM(COUNT) FROM " + getTableName()
                + " WHERE METRIC = ? GROUP BY BEARER", new Object[]{getIdentifier()})) {
            while (cursor.moveToNext()) {
                counts.put(cursor.getInt(0), cursor.getLong(1));
            }
        }
        return counts;
    }

    private static AbstractCollector column(String name, Object defaultValue, java.util.function.Function<Value, Object> read) {
        return new AbstractCollector(name, defaultValue) {
            @Override
            public List collect(SignalInput input) {
                return new ArrayList(Collections.singletonList(read.apply((Value) input)));
            }
        };
    }

    /**
     * One value of a metric: the bearer a result ran on, at its date.
     */
    public static class Value implements SignalInput {
        final String metric;
        final long date;
        final int bearer;

        Value(String metric, long date, int bearer) {
            this.metric = metric;
            this.date = date;
            this.bearer = bearer;
        }
    }
}

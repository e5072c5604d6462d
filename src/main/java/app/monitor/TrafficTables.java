package app.monitor;

import java.util.Collections;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Holder of cubes of DatabaseRegistry's cube databases. Nothing reads their rows or hands
 * them records, so each keeps only the date dimension that every cube has.
 */
public final class TrafficTables {
    public static class TrafficCube extends CallbackHost {
        public TrafficCube(SQLiteDatabase db) {
            super(db, "Traffic", 32L);
            setColumns(Collections.singletonList(DimensionType.DATE_DIMENSION), Collections.emptyList());
        }
    }
}

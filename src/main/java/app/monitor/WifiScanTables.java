package app.monitor;

import java.util.Collections;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Holder of cubes of DatabaseRegistry's cube databases. Nothing in the tree reads their rows or hands
 * them records, so their columns are not known: each keeps the date dimension that every cube has.
 */
public final class WifiScanTables {
    public static class WifiScanCube extends CallbackHost {
        public WifiScanCube(SQLiteDatabase db, SubscriptionIdResolver subscriptions) {
            super(db, "WifiScan", 32L);
            setColumns(Collections.singletonList(DimensionType.DATE_DIMENSION), Collections.emptyList());
        }
    }
}

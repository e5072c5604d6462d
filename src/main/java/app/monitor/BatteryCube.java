package app.monitor;

import java.util.Collections;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * The battery cube of the event database, table "Battery", which the user interface data manager
 * refreshes and lets its clients listen to. Nothing hands it records or reads its rows,
 * so it keeps only the date dimension that every cube has.
 */
public class BatteryCube extends CallbackHost {
    public BatteryCube(SQLiteDatabase db) {
        super(db, "Battery", 32L);
        setColumns(Collections.singletonList(DimensionType.DATE_DIMENSION), Collections.emptyList());
    }
}

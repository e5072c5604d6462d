package app.monitor;

import java.util.Collections;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * A cube of DatabaseRegistry's cube databases, table "Location". Nothing reads its rows or hands it
 * records, so it keeps only the date dimension that every cube has.
 */
public class LocationCube extends CallbackHost {
    public LocationCube(SQLiteDatabase db) {
        super(db, "Location", 32L);
        setColumns(Collections.singletonList(DimensionType.DATE_DIMENSION), Collections.emptyList());
    }
}

package app.monitor;

import java.util.Collections;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * A cube of DatabaseRegistry's cube databases, table "Session". Nothing in the tree reads its rows or hands it
 * records, so its columns are not known: it keeps the date dimension that every cube has.
 */
public class SessionCube extends CallbackHost {
    public SessionCube(SQLiteDatabase db) {
        super(db, "Session", 32L);
        setColumns(Collections.singletonList(DimensionType.DATE_DIMENSION), Collections.emptyList());
    }
}

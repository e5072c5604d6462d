package app.monitor;

import java.util.Collections;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * A cube of DatabaseRegistry's cube databases, table "Usage". Nothing in the tree reads its rows or hands it
 * records, so its columns are not known: it keeps the date dimension that every cube has.
 */
public class UsageCube extends CallbackHost {
    public UsageCube(SQLiteDatabase db) {
        super(db, "Usage", 32L);
        setColumns(Collections.singletonList(DimensionType.DATE_DIMENSION), Collections.emptyList());
    }
}

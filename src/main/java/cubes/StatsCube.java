package cubes;

import java.util.Collections;

import app.monitor.CallbackHost;
import app.monitor.DimensionType;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * The statistics cube of the event database, table "Stats", which the user interface data manager
 * refreshes and lets its clients listen to. Nothing hands it records or reads its rows,
 * so it keeps only the date dimension that every cube has.
 */
public class StatsCube extends CallbackHost {
    public StatsCube(SQLiteDatabase db) {
        super(db, "Stats", 32L);
        setColumns(Collections.singletonList(DimensionType.DATE_DIMENSION), Collections.emptyList());
    }
}

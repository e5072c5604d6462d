package app.monitor;

import java.util.Collections;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * A cube of the event database, table "Alerting", which ResultManager hands each result. It counts
 * none of them: its table holds only the date dimension that every cube has.
 */
public class AlertingCube extends CallbackHost {
    public AlertingCube(SQLiteDatabase db) {
        super(db, "Alerting", 32L);
        setColumns(Collections.singletonList(DimensionType.DATE_DIMENSION), Collections.emptyList());
    }
}

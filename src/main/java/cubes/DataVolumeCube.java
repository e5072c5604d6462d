package cubes;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.monitor.CursorSource;
import app.monitor.EventTypeBase;
import app.monitor.ExpressionFormats;
import app.monitor.QueryContext;
import app.monitor.SignalInput;
import app.monitor.TimeWindowCalculator;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import query.QueryArgs;

/**
 * The alerting cube of the data volume: the volume KPIs the alerting manager hands it, kept at
 * their date with their value (the KPI's int value) added up, and the volume alerts' query, the
 * volume since the start of their window as RESULT. Each KPI kept tells the alerting manager.
 */
public class DataVolumeCube extends TimeWindowCalculator implements CursorSource {
    private static final EventTypeBase VOLUME = new EventTypeBase("VOLUME", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(SignalInput input) {
            List values = new ArrayList(1);
            values.add((long) ((EQKpiEventInterface) input).getIntValue());
            return values;
        }
    };

    public DataVolumeCube(SQLiteDatabase database) {
        super(database, "AlertVolume", 1L);
        List dimensions = new ArrayList(1);
        dimensions.add(RECORD_TIMESTAMP);
        List events = new ArrayList(1);
        events.add(VOLUME);
        setColumns(dimensions, events);
    }

    public void onKpiEvent(EQKpiEventInterface kpi) {
        storeRecord(kpi, "TIMESTAMP");
        if (callback != null) {
            callback.onNewVolumeData();
        }
    }

    @Override
    public Cursor query(QueryContext alert, QueryArgs args) {
        return database.rawQuery("SELECT SUM(VOLUME) AS RESULT FROM " + getTableName() + " WHERE TIMESTAMP >= ?",
                new Object[]{computeWindowStartOfDay(alert, args)});
    }

    @Override
    public Cursor queryWithLimit(QueryContext alert, QueryArgs args, Integer limit) {
        // One row at most, as the battery cube's: the limit changes nothing.
        return query(alert, args);
    }
}

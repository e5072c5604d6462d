package vallelix;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.monitor.CursorSource;
import app.monitor.EventTypeBase;
import app.monitor.ExpressionFormats;
import app.monitor.FieldTypes;
import app.monitor.QueryContext;
import app.monitor.SignalInput;
import app.monitor.TimeWindowCalculator;
import app.record.Record;
import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import query.QueryArgs;

/**
 * The alerting cube of the calls: each call's voice KPI the results channel carries (the results
 * manager's, as the battery cube takes its snapshots) counted at its session's date,
 * and the voice alerts' query, the calls since the start of their window as RESULT. Each call kept
 * tells the alerting manager.
 */
public class VoiceAlert extends TimeWindowCalculator implements CursorSource {
    private static final EventTypeBase CALLS = new EventTypeBase("CALLS", ExpressionFormats.ADD_LONG, 0L) {
        @Override
        public List collect(SignalInput input) {
            List values = new ArrayList(1);
            values.add(1L);
            return values;
        }
    };

    public VoiceAlert(SQLiteDatabase database) {
        super(database, "AlertVoice", 1L);
        List dimensions = new ArrayList(1);
        dimensions.add(FieldTypes.TIMESTAMP_FIELD);
        List events = new ArrayList(1);
        events.add(CALLS);
        setColumns(dimensions, events);
    }

    @Override
    public void recordEvent(Record record) {
        if (!(record instanceof EQVoiceKpi)) {
            return;
        }
        storeRecord(record, "TIMESTAMP");
        if (callback != null) {
            callback.onNewVoiceData();
        }
    }

    @Override
    public Cursor query(QueryContext alert, QueryArgs args) {
        return database.rawQuery("SELECT SUM(CALLS) AS RESULT FROM " + getTableName() + " WHERE TIMESTAMP >= ?",
                new Object[]{computeWindowStartOfDay(alert, args)});
    }

    @Override
    public Cursor queryWithLimit(QueryContext alert, QueryArgs args, Integer limit) {
        return query(alert, args);
    }
}

package app.monitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.database.Cursor;
import android.database.SQLException;

import app.record.Record;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * A cube: one table of the cube database whose rows are keyed by the values of its dimensions
 * (date, location, subscription, ...) and hold its measures (counts, durations, ...). Each input
 * stored is split by its dimensions into rows, and its measures are merged into theirs.
 */
public abstract class CallbackHost {
    protected final SQLiteDatabase database;
    private final String name;
    private final Long version;
    private final List<AbstractCollector> dimensions = new ArrayList<>();
    private final List<EventTypeBase> events = new ArrayList<>();
    private final List<CubeListener> listeners = new ArrayList<>();
    private boolean tableReady = false;

    protected CallbackHost(SQLiteDatabase database, String name, Long version) {
        this.database = database;
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getTableName() {
        return name;
    }

    public Long getVersion() {
        return version;
    }

    protected void setColumns(List dimensions, List events) {
        this.dimensions.addAll(dimensions);
        this.events.addAll(events);
    }

    public boolean isTableReady() {
        return tableReady;
    }

    /**
     * Creates the table, or adds the columns that an older version of it lacks.
     */
    public void updateTable() {
        StringBuilder keys = new StringBuilder();
        StringBuilder columns = new StringBuilder();
        List<AbstractCollector> all = new ArrayList<>(dimensions);
        all.addAll(events);
        for (AbstractCollector column : all) {
            columns.append(columns.length() == 0 ? "" : ", ").append(definitionOf(column));
        }
        for (AbstractCollector dimension : dimensions) {
            keys.append(keys.length() == 0 ? "" : ", ").append(dimension.getName());
        }
        database.execSQL("CREATE TABLE IF NOT EXISTS " + getTableName() + " (" + columns
                + (keys.length() == 0 ? "" : ", UNIQUE (" + keys + ")") + ")");
        List<String> existing = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + getTableName() + ")", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        for (AbstractCollector column : all) {
            if (!existing.contains(column.getName())) {
                database.execSQL("ALTER TABLE " + getTableName() + " ADD COLUMN " + definitionOf(column));
            }
        }
        tableReady = true;
    }

    public void reset() {
        tableReady = false;
    }

    public void reload() {
        updateTable();
    }

    /**
     * Where the cube takes the records of the agent; a cube stores those that it counts.
     */
    public void recordEvent(Record record) {
    }

    /**
     * Stores one input: one row per value of the dimension named by dateDimension (one per
     * period that the input spans); a dimension with one value gives it to every row, an empty
     * one its default value; an input that a dimension refuses (null) is not stored, nor one that
     * every measure refuses (a row of defaults would read as a value, such as a battery level of 0).
     * Each measure merges its i-th value into the i-th row; a measure that has none leaves the row
     * as it is.
     */
    public long storeRecord(SignalInput input, String dateDimension) {
        List<List> keys = new ArrayList<>();
        int rows = keysOf(input, dateDimension, keys);
        if (rows < 0) {
            return -1;
        }
        List<List> measures = new ArrayList<>();
        for (EventTypeBase event : events) {
            measures.add(event.collect(input));
        }
        if (!measures.isEmpty() && measures.stream().allMatch(java.util.Objects::isNull)) {
            return -1;
        }
        long rowId = -1;
        database.beginTransaction();
        try {
            for (int row = 0; row < rows; row++) {
                rowId = storeRow(keys, measures, row);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return rowId;
    }

    /**
     * Fills keys with each dimension's values for the input (a dimension with none gives its
     * default value) and gives the number of rows, one per value of dateDimension; -1 when a
     * dimension refuses the input.
     */
    private int keysOf(SignalInput input, String dateDimension, List<List> keys) {
        int rows = 1;
        for (AbstractCollector dimension : dimensions) {
            List values = dimension.collect(input);
            if (values == null) {
                return -1;
            }
            if (values.isEmpty()) {
                values = new ArrayList<>();
                values.add(dimension.getDefaultValue());
            }
            if (dimension.getName().equals(dateDimension)) {
                rows = values.size();
            }
            keys.add(values);
        }
        return rows;
    }

    /**
     * Stores a KPI as storeRecord does and tells the callback (when there is one) the row it went
     * into, or why it failed. Its callers (the TBM data sources) always pass true as the flag;
     * what false would change, no caller tells.
     */
    public void requestData(boolean flag, SignalInput input, String dateDimension, Callback callback) {
        try {
            long rowId = storeRecord(input, dateDimension);
            if (callback != null) {
                callback.onSuccess(input, rowId);
            }
        } catch (SQLException e) {
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
    }

    /**
     * Takes a KPI back: deletes the rows that it was stored in (the rows of its dimensions'
     * values), then tells the callback (when there is one) as requestData does.
     */
    public void removeData(SignalInput input, String dateDimension, Callback callback) {
        try {
            List<List> keys = new ArrayList<>();
            int rows = keysOf(input, dateDimension, keys);
            for (int row = 0; row < rows; row++) {
                StringBuilder where = new StringBuilder();
                Object[] args = new Object[keys.size()];
                for (int i = 0; i < keys.size(); i++) {
                    List values = keys.get(i);
                    args[i] = values.get(Math.min(row, values.size() - 1));
                    where.append(i == 0 ? " WHERE " : " AND ").append(dimensions.get(i).getName()).append(" = ?");
                }
                database.execSQL("DELETE FROM " + getTableName() + where, args);
            }
            if (callback != null) {
                callback.onSuccess(input, -1);
            }
        } catch (SQLException e) {
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
        }
    }

    private long storeRow(List<List> keys, List<List> measures, int row) {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        StringBuilder where = new StringBuilder();
        Object[] args = new Object[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            List values = keys.get(i);
            args[i] = values.get(Math.min(row, values.size() - 1));
            String column = dimensions.get(i).getName();
            names.append(i == 0 ? "" : ", ").append(column);
            marks.append(i == 0 ? "" : ", ").append("?");
            where.append(i == 0 ? "" : " AND ").append(column).append(" = ?");
        }
        if (keys.isEmpty()) {
            database.execSQL("INSERT INTO " + getTableName() + " DEFAULT VALUES");
        } else {
            database.execSQL("INSERT OR IGNORE INTO " + getTableName() + " (" + names + ") VALUES (" + marks + ")", args);
        }
        // A new row takes the measures' values as they are (merged with its defaults, a MIN over
        // dates would keep the default 0); a row already there merges them.
        boolean added;
        try (Cursor cursor = database.rawQuery("SELECT changes()", new Object[0])) {
            added = cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
        StringBuilder set = new StringBuilder();
        List<Object> setArgs = new ArrayList<>();
        for (int i = 0; i < measures.size(); i++) {
            List values = measures.get(i);
            if (values != null && row < values.size()) {
                EventTypeBase event = events.get(i);
                set.append(set.length() == 0 ? "" : ", ").append(event.getName()).append(" = ")
                        .append(added ? "?" : event.getFormat().format(event.getName(), values.get(row)));
                if (added) {
                    setArgs.add(values.get(row));
                }
            }
        }
        String target = keys.isEmpty() ? " WHERE rowid = last_insert_rowid()" : " WHERE " + where;
        if (set.length() > 0) {
            setArgs.addAll(Arrays.asList(args));
            database.execSQL("UPDATE " + getTableName() + " SET " + set + target, setArgs.toArray());
        }
        try (Cursor cursor = database.rawQuery("SELECT rowid FROM " + getTableName() + target, keys.isEmpty() ? new Object[0] : args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    /**
     * Starts the cube's data at the given time, as a client of the user interface data manager asks:
     * the rows dated before it are dropped (as the alerting cubes' reset(time) drops theirs).
     */
    public void refresh(long timestamp) {
        database.execSQL("DELETE FROM " + getTableName() + " WHERE DATE < ?", new Object[]{timestamp});
    }

    public void addListener(CubeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CubeListener listener) {
        listeners.remove(listener);
    }

    /**
     * A listener of the cube, which the user interface data manager adds and removes for its
     * clients. No file tells what a listener is told, so it declares nothing.
     */
    public interface CubeListener {
    }

    /**
     * Hears how storing an input went: the input and its row, or why it failed.
     */
    public interface Callback {
        void onSuccess(SignalInput input, long rowId);

        void onFailure(String errorMessage);
    }

    private static String definitionOf(AbstractCollector column) {
        Object value = column.getDefaultValue();
        if (value instanceof String) {
            return column.getName() + " TEXT DEFAULT '" + ((String) value).replace("'", "''") + "'";
        }
        return column.getName() + (value instanceof Double ? " REAL" : " INTEGER") + " DEFAULT " + value;
    }
}

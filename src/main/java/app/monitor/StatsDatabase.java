package app.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;

import java.util.ArrayList;

import logging.Log2;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * The alert store AlertingController keeps its alerts in: one row an alert, the alert as the
 * Parcelable it is (as the alerting binder carries it) under its kind, its row id the alert's id.
 * The file is named after the class.
 */
public class StatsDatabase {

    private final SQLiteDatabase database;

    public StatsDatabase(Context context) {
        database = new EncryptedDatabaseHelper(context, "StatsDatabase.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table alert (_id integer primary key autoincrement, kind text not null, data blob not null);");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    private static ContentValues valuesOf(QueryContext alert) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(alert, 0);
            ContentValues values = new ContentValues();
            values.put("kind", alert.getClass().getName());
            values.put("data", parcel.marshall());
            return values;
        } finally {
            parcel.recycle();
        }
    }

    private static String[] keyOf(QueryContext alert) {
        return new String[]{String.valueOf(alert.getId()), alert.getClass().getName()};
    }

    /**
     * Stores a new alert and gives it its id; false when the row could not be written.
     */
    public boolean insert(QueryContext alert) {
        long id = database.insert("alert", null, valuesOf(alert));
        if (id == -1L) {
            Log2.warning("V3D-EQ-DB", "alert not stored: " + alert);
            return false;
        }
        alert.setId(id);
        return true;
    }

    /**
     * True when a stored alert of the same kind and id was replaced.
     */
    public boolean update(QueryContext alert) {
        return database.update("alert", valuesOf(alert), "_id = ? AND kind = ?", keyOf(alert)) > 0;
    }

    /**
     * True when a stored alert of the same kind and id was deleted.
     */
    public boolean delete(QueryContext alert) {
        return database.delete("alert", "_id = ? AND kind = ?", keyOf(alert)) > 0;
    }

    private ArrayList load(String kind) {
        ArrayList alerts = new ArrayList();
        Cursor cursor = database.query("alert", new String[]{"_id", "data"}, "kind = ?", new String[]{kind}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                byte[] data = cursor.getBlob(1);
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.unmarshall(data, 0, data.length);
                    parcel.setDataPosition(0);
                    QueryContext alert = parcel.readParcelable(StatsDatabase.class.getClassLoader());
                    alert.setId(cursor.getLong(0));
                    alerts.add(alert);
                } finally {
                    parcel.recycle();
                }
            }
        } finally {
            cursor.close();
        }
        return alerts;
    }

    public ArrayList loadApplicationStatistics() {
        return load("app.monitor.ApplicationStatistics2");
    }

    public ArrayList loadVolumeStats() {
        return load("app.monitor.AlertVolumeStat");
    }

    public ArrayList loadVolumeApplications() {
        return load("app.monitor.AlertingVolumeApplication");
    }

    public ArrayList loadCellSteps() {
        return load("app.monitor.CellStep");
    }

    public ArrayList loadBatteryAlerts() {
        return load("app.monitor.BatteryKpi");
    }

    public ArrayList loadCoverageAlerts() {
        return load("app.monitor.NetstatStep");
    }

    public ArrayList loadVoiceAlerts() {
        return load("app.monitor.NetworkStep");
    }
}

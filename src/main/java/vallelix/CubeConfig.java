package vallelix;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.monitor.EncryptedDatabaseHelper;
import app.monitor.SimCardManager;
import app.monitor.UsageRecordReader;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import sim.SimIdentifier;

/**
 * Where the application statistics cube is kept (its cube database's file and version, keyed as
 * CubeDatabase keys it, and its table) and the SIMs its rows are read against: a row's mobile
 * volumes are read only while its subscription is one of the SIMs in the device (UsageRecordReader's
 * rule), its Wi-Fi volumes and usage always. The cube database creates and upgrades the file; this
 * only reads it.
 */
public class CubeConfig extends EncryptedDatabaseHelper {
    private final String table;
    private final SimCardManager simCardManager;
    private final UsageRecordReader reader = new UsageRecordReader();

    public CubeConfig(Context context, String name, int version, String table, SimCardManager simCardManager) {
        super(context, name, EncryptedDatabaseHelper.getDatabasePassword(), null, version);
        this.table = table;
        this.simCardManager = simCardManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every row of the cube's table, as a model.
     */
    public ArrayList readModels() {
        ArrayList models = new ArrayList();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + table, null)) {
            while (cursor.moveToNext()) {
                int subscription = cursor.getInt(cursor.getColumnIndex("SUBSCRIPTION_ID"));
                Integer present = null;
                for (SimIdentifier sim : simCardManager.getSimList()) {
                    present = sim.getSubscriptionId() == subscription ? (Integer) subscription : present;
                }
                models.add(reader.readRecord(cursor, subscription == -1 ? null : subscription, present));
            }
        }
        return models;
    }
}

/*
 * Stores application-usage events in a SQLCipher-encrypted database at schema version 3, with one
 * ApplicationUsage table created by onCreate.
 */
package app.monitor;

import android.content.Context;

import java.util.Locale;

import logging.Log2;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ApplicationUsageDatabase extends EncryptedDatabaseHelper implements EventFields
{
    public ApplicationUsageDatabase(Context appContext)
    {
        super(appContext, "com.v3d.equalcoreSDKApplicationUsage.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log2.info("V3D-EQ-DB", "onCreate");
        // SQLite gives the type names long and string NUMERIC affinity, so text that looks like a
        // number is stored as a number.
        db.execSQL(
            "create table ApplicationUsage (" + "_id integer primary key autoincrement, "
                + "DATE long,UID integer,APP_NAME string,APP_VERSION string, "
                + "PACKAGE_NAME string,NETWORK_GENERATION integer,ROAMING integer,"
                + "EVENT_ID integer,SUBSCRIBER_ID string,SUBSCRIPTION_ID integer"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only the exact step from version 1 to 2 keeps existing rows, by adding the SUBSCRIBER_ID
        // column; any other pair drops the table and recreates it, discarding every stored event.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL(String.format(
                Locale.getDefault(),
                "ALTER TABLE %s ADD COLUMN %s %s",
                "ApplicationUsage",
                "SUBSCRIBER_ID",
                "string"
            ));
            return;
        }
        Log2.info("V3D-EQ-DB", "onUpgrade");
        db.execSQL("DROP TABLE IF EXISTS ApplicationUsage");
        onCreate(db);
    }
}

/*
 * Defines the schema of the encrypted message database. The message table is created on first
 * open, and foreign keys are switched on only for writable connections. On any version upgrade the
 * table is dropped and created again, so stored messages are lost.
 */
package app.monitor;

import android.content.Context;

import logging.Log2;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class MessageDatabaseHelper extends EncryptedDatabaseHelper {

	MessageDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log2.info("V3D-EQ-DB", "onCreate");
		// Under SQLite affinity rules the declared types string and long both get NUMERIC
		// affinity.
		db.execSQL("create table message (_id integer primary key autoincrement, message_identifier long,message_title string, message_content string,message_read_status integer,read_kpi_sent integer,reception_kpi_sent integer,message_expiration_date string,message_reception_date string);");
	}

	@Override
	public void onOpen(SQLiteDatabase db)
	{
		Log2.info("V3D-EQ-DB", "onOpen");
		super.onOpen(db);
		if (!db.isReadOnly())
		{
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log2.info("V3D-EQ-DB", "onUpgrade");
		db.execSQL("DROP TABLE IF EXISTS message");
		this.onCreate(db);
	}
}

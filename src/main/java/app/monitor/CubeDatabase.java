/*
 * Opens the database file SDKCubeDatabase.db at schema version 410 with the password from
 * EncryptedDatabaseHelper, then runs initialize with the context.
 */
package app.monitor;

import android.content.Context;

public class CubeDatabase extends CubeProvider {
	private static final String DB_NAME = "SDKCubeDatabase.db";
	private static final int DB_VERSION = 410;
	
	public CubeDatabase(Context context) {
		super(DB_NAME, DB_VERSION, context, EncryptedDatabaseHelper.getDatabasePassword());
		
		initialize(context);
	}
}

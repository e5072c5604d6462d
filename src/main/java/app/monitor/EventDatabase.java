package app.monitor;

import android.content.Context;

/**
 * The cube database of the agent's events (CubeDatabase.db, the file the kernel converts with
 * EncryptedDatabaseHelper.encryptCubeDatabase): DatabaseRegistry adds its cubes once it is open.
 */
public class EventDatabase extends CubeProvider {
    private static final String DB_NAME = "CubeDatabase.db";
    private static final int DB_VERSION = 410;

    public EventDatabase(Context context) {
        super(DB_NAME, DB_VERSION, context, EncryptedDatabaseHelper.getDatabasePassword());

        initialize(context);
    }
}

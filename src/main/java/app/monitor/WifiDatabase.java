package app.monitor;

import android.content.Context;

import app.errors.ProcessingException;
import errors.DatabaseException;

/**
 * The cube database of the wifi cubes and the battery alert, which DatabaseRegistry fills once it
 * is open, and where the alerting finds its cubes. Its file is named after the class.
 */
public class WifiDatabase extends CubeProvider {
    private static final String DB_NAME = "WifiDatabase.db";
    private static final int DB_VERSION = 410;

    public WifiDatabase(Context context) {
        super(DB_NAME, DB_VERSION, context, EncryptedDatabaseHelper.getDatabasePassword());

        initialize(context);
    }

    /**
     * The cube of exactly this class; fails while the database is not initialized or holds none.
     */
    public <T> T getComponent(Class<T> cls) throws ProcessingException {
        try {
            T cube = cls.cast(getCube(cls));
            if (cube != null) {
                return cube;
            }
        } catch (DatabaseException e) {
            // The database is not initialized yet.
        }
        throw new ProcessingException();
    }
}

package app.monitor;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import database.ConfigurableOpenHelper;
import loader.LibraryLoader;
import logging.Log2;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * SQLCipher open helper, plus static routines that convert plain database files in place into
 * files encrypted with the shared password.
 */
public abstract class EncryptedDatabaseHelper extends SQLiteOpenHelper {

    public EncryptedDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Uses the password from getDatabasePassword. The hook receives the same password and the
        // radio state read at construction.
        this(context, name, getDatabasePassword(), factory, version);
    }

    public EncryptedDatabaseHelper(Context context, String name, String password, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, password, factory, version, 0,
                null, ConfigurableOpenHelper.createHook(password, RadioStateProvider.getRadioState(context)), false);
    }

    /**
     * Get the db password from the key material.
     *
     * @return password as string
     */
    public static String getDatabasePassword() {
        // Builds a new String from the key bytes on every call, decoded as UTF-8.
        return new String(KeyMaterial.encodedKey, kotlin.text.Charsets.UTF_8);
    }

    public static void encryptAll(Context context) {
        // The native sqlcipher library must be loaded before any SQLiteDatabase call.
        LibraryLoader.load(context, "sqlcipher");

        // Each file is handled on its own. A missing file is skipped, and one failure doesn't stop
        // the others.
        encryptDatabase(context, "SDKCubeDatabase.db");
        encryptDatabase(context, "messages.db");
        encryptDatabase(context, "kpis.db");
        encryptDatabase(context, "technicals.db");
        encryptDatabase(context, "task_manager.db");
    }

    public static void encryptCubeDatabase(Context context) {
        LibraryLoader.load(context, "sqlcipher");

        encryptDatabase(context, "CubeDatabase.db");
    }

    /**
     * Helper to encrypt a DB
     *
     * @param context context
     * @param dbName  Name of the database
     * @return True if encryption worked
     */
    private static boolean encryptDatabase(Context context, String dbName) {
        Log2.debug("ACME-EQ-DB", "Encrypting " + dbName);

        // Open current DB file
        File dbFile = context.getDatabasePath(dbName);
        if (!dbFile.exists()) {
            Log2.debug("ACME-EQ-DB", dbFile + " doesn't exist");
            return false;
        }

        SQLiteDatabase db;
        // A failed open here sends the file to the password check below. A successful open means
        // the file gets converted.
        db = tryOpenDatabase(dbFile, "");
        // DB seems to be already encrypted
        if (db == null) {
            // If the password opens it, there's nothing to do. If neither open works, the file is
            // deleted and its data is lost.
            db = tryOpenDatabase(dbFile, getDatabasePassword());
            if (db == null) {
                Log2.debug("ACME-EQ-DB", "Failed to open db with and without password, delete the temp database and the source database (should be corrupt)");
                dbFile.delete();
                return false;
            }
            Log2.debug("ACME-EQ-DB", "Database seems to be already encrypted, delete tmp database");
            db.close();
            return true;
        }

        File tmpDb;

        try {
            tmpDb = createTempDatabaseFile(context);
        } catch (IOException e) {
            Log2.debug("ACME-EQ-DB", "Set the tmpDb to source for the next check");
            tmpDb = dbFile;
        }

        try {
            // Export errors are only logged. The reopen below decides success.
            encryptInto(db, tmpDb, getDatabasePassword());
        } catch (Exception exception) {
            Log2.error("ACME-EQ-DB", "Failed to encrypt the database (" + exception + ")");
        }

        db.close();

        // Open again the encrypted db to check if the encryption is OK
        db = tryOpenDatabase(tmpDb, getDatabasePassword());
        if (db == null) {
            Log2.debug("ACME-EQ-DB", "Failed to encrypt the database, delete the source and temp");
            tmpDb.delete();
            dbFile.delete();
            return false;
        }

        db.close();

        try {
            // A failed swap is only logged. The final open decides whether dbFile is kept.
            replaceFile(tmpDb, dbFile);
        } catch (IOException ioException) {
            Log2.error("ACME-EQ-DB", "Failed to restore DB (" + ioException + ")");
        }

        // Check one last time and remove the encrypted junk if it's really unreadable
        db = tryOpenDatabase(dbFile, getDatabasePassword());
        if (db == null) {
            Log2.debug("ACME-EQ-DB", "Final db is not valid, delete it");
            dbFile.delete();
            return false;
        }

        tmpDb.delete();
        db.close();

        Log2.debug("ACME-EQ-DB", dbName + " encrypted");
        return true;
    }

    /**
     * Creates a temporary file in the cache directory. If this fails, uses the files directory.
     */
    private static File createTempDatabaseFile(Context context) throws IOException {
        try {
            // Tries the cache dir first, then the files dir. Each attempt gets a unique random
            // name.
            return File.createTempFile("equalone-db", ".tmp", context.getCacheDir());
        } catch (IOException exception) {
            // Fallback to using the files dir
            return File.createTempFile("equalone-db", ".tmp", context.getFilesDir());
        }
    }

    /**
     * Tries to open the database, returns null if any error occur
     */
    private static SQLiteDatabase tryOpenDatabase(File file, String password) {
        try {
            // Any failure returns null, and callers read null as "can't be opened with this
            // password".
            return SQLiteDatabase.openDatabase(file.getAbsolutePath(),
                    password, null, 0, null);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Replace the current file by the replacement file by deleting the
     * second and rename the first with the second's name
     *
     * @param replacement File used as replacement
     * @param current     File to be deleted
     * @throws IOException if the current file can't be deleted or the replacement can't be renamed
     */
    private static void replaceFile(File replacement, File current) throws IOException {
        // Replace the current db with the temp db
        if (current.exists() && !current.delete()) {
            // Not atomic: after the delete and before the rename, no file holds the current name.
            throw new IOException("Failed to delete current DB");
        }

        // renameTo reports failure by returning false, not by throwing.
        if (!replacement.renameTo(current)) {
            throw new IOException("Failed to rename crypted DB");
        }
    }

    /**
     * Helper to encrypt a DB
     *
     * @param db      Database to be encrypted
     * @param newFile The new encrypted database
     * @param pass    The password to be used for the new database
     */
    private static void encryptInto(SQLiteDatabase db, File newFile, String pass) {
        // Order matters. ATTACH creates the keyed file, sqlcipher_export copies the contents into
        // it, and DETACH releases it before the file is reopened. The version is then set on the
        // copy separately.
        SQLiteDatabase copyDb = null;
        try {
            Log2.info("ACME-EQ-DB", "Encrypt database: " + db.getPath() + " to " + newFile.getAbsolutePath());
            // Obtain version of source db
            int version = db.getVersion();
            // Create empty db with password (key)
            db.rawExecSQL("ATTACH DATABASE '" + newFile.getAbsolutePath() + "' AS encrypted KEY '" + pass + "';");
            // Copy db to empty db
            db.rawExecSQL("SELECT sqlcipher_export('encrypted');");
            // Detach db
            db.rawExecSQL("DETACH DATABASE encrypted;");
            // Open the new db for checking
            copyDb = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(), pass, null, 0, null);
            // Restore version
            copyDb.setVersion(version);
        } catch (Exception exception) {
            // Rethrows unchanged. The finally block still closes the copy if it was opened.
            throw exception;
        } finally {
            if (copyDb != null) {
                copyDb.close();
            }
        }
    }
}

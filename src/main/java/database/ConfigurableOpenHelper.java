/*
 * Bridges ORMLite onto a SQLCipher SQLiteOpenHelper. The constructor passes the password and a
 * hook that sets cipher compatibility after keying, and it can first load ORMLite table configs
 * from a raw resource. ORMLite reaches the data through one CipherConnectionSource, which hands
 * out a single CipherConnection bound to whichever SQLiteDatabase is current. That connection maps
 * ORMLite's transactions, savepoints, inserts, updates and queries onto SQLiteDatabase calls, and
 * it wraps statements in CipherStatement objects that collect arguments and open a cursor on first
 * read. During onCreate and onUpgrade the database being opened is parked in openingDatabase, so
 * DAOs used there run on it.
 */
package database;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.BaseConnectionSource;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.support.GeneratedKeyHolder;
import com.j256.ormlite.table.DatabaseTableConfigLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

import logging.Log2;
import net.zetetic.database.sqlcipher.SQLiteConnection;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;
import net.zetetic.database.sqlcipher.SQLiteStatement;

/**
 * ORMLite's open helper on SQLCipher: the agent's ORMLite databases (kpis.db, task_manager.db)
 * are SQLCipher files opened with the shared password, and ORMLite reaches them through the
 * connection source this helper keeps. The table configs of the raw config file are handed to
 * ORMLite's DAO cache. createHook gives the SQLCipher hook that sets the cipher compatibility
 * version once the key is applied (EncryptedDatabaseHelper's databases use it too).
 */
public abstract class ConfigurableOpenHelper extends SQLiteOpenHelper {

    /**
     * One connection source per helper, shared by every DAO it creates; close() resets its cached
     * connection rather than replacing it.
     */
    private final CipherConnectionSource connectionSource = new CipherConnectionSource();
    /** The database handed to onCreate/onUpgrade, used while the helper is still opening it. */
    private SQLiteDatabase openingDatabase;

    /**
     * A configFileId of 0 skips config loading; any other id names a raw resource whose table
     * configs reach ORMLite before any DAO is built.
     */
    public ConfigurableOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
                                  int databaseVersion, int configFileId, String password, int cipherCompatibility) {
        // The hook from createHook goes to the SQLCipher helper, which calls its postKey on each
        // connection it keys with the password.
        super(context, databaseName, password, factory, databaseVersion, 0, null,
                createHook(password, cipherCompatibility), false);
        if (configFileId != 0) {
            // Try-with-resources closes the reader and the raw stream even when parsing throws;
            // 4096 is the reader's buffer size in chars.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(configFileId)), 4096)) {
                // DaoManager keeps these configs globally, so DAOs created later for the listed
                // classes use the file's table and field definitions.
                DaoManager.addCachedDatabaseConfigs(DatabaseTableConfigLoader.loadDatabaseConfigFromReader(reader));
            } catch (Exception e) {
                // The DAOs then read the data classes' annotations.
                Log2.warning("V3D-EQ-DB", "Could not load object config file " + configFileId + " (" + e + ")");
            }
        }
    }

    /**
     * The hook runs after SQLCipher has applied the key (the password is keyed by the open helper
     * itself) and sets the cipher compatibility version the files were written with.
     */
    public static SQLiteDatabaseHook createHook(String password, final int cipherCompatibility) {
        return new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteConnection connection) {
            }

            @Override
            public void postKey(SQLiteConnection connection) {
                connection.executeRaw("PRAGMA cipher_compatibility = " + cipherCompatibility, null, null);
            }
        };
    }

    /**
     * Called from the final onCreate(SQLiteDatabase) while openingDatabase is set, so DAOs or
     * table utilities given connectionSource act on database itself.
     */
    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    /**
     * Like onCreate, it runs with openingDatabase set, so connectionSource already targets the
     * database under upgrade.
     */
    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // Set before delegating so CipherConnectionSource picks this database instead of asking
        // the helper for one while it is still opening.
        openingDatabase = database;
        try {
            onCreate(database, connectionSource);
        } finally {
            // Cleared in finally even when the subclass throws, so later connections fall back to
            // getWritableDatabase.
            openingDatabase = null;
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        openingDatabase = database;
        try {
            onUpgrade(database, connectionSource, oldVersion, newVersion);
        } finally {
            openingDatabase = null;
        }
    }

    /** Opens the database (creating or upgrading it) ahead of its first use. */
    public void open() {
        // getWritableDatabase runs onCreate or onUpgrade when needed; the helper keeps the opened
        // database, so the returned value is not needed here.
        getWritableDatabase();
    }

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    /** Raw, as the helpers take a DAO's builders straight off it (getDao(Task.class).deleteBuilder()). */
    public Dao getDao(Class clazz) throws SQLException {
        return createDao(clazz);
    }

    protected Dao createDao(Class clazz) throws SQLException {
        // DaoManager caches DAOs per connection source and class, so repeated calls for one class
        // return the same DAO.
        return DaoManager.createDao(connectionSource, clazz);
    }

    @Override
    public synchronized void close() {
        // Dropping the cached wrapper makes the next getReadWriteConnection wrap the database that
        // getWritableDatabase reopens.
        super.close();
        connectionSource.connection = null;
    }

    private SQLiteDatabase database() {
        // Inside onCreate or onUpgrade this is the database being opened; otherwise it is the
        // helper's writable database, opened on demand.
        return openingDatabase != null ? openingDatabase : getWritableDatabase();
    }

    /** One connection on the helper's database, as SQLite on Android has one writer. */
    private final class CipherConnectionSource extends BaseConnectionSource {
        /**
         * SQLite's Android database type drives the SQL dialect ORMLite generates for these
         * tables.
         */
        private final DatabaseType databaseType = new SqliteAndroidDatabaseType();
        /**
         * The cached wrapper, rebuilt whenever database() yields a different SQLiteDatabase
         * instance.
         */
        private CipherConnection connection;

        @Override
        public DatabaseConnection getReadOnlyConnection(String tableName) throws SQLException {
            // Reads and writes share the one connection.
            return getReadWriteConnection(tableName);
        }

        @Override
        public DatabaseConnection getReadWriteConnection(String tableName) throws SQLException {
            // A connection saved for an ORMLite transaction takes priority, so every statement
            // inside that transaction stays on it.
            DatabaseConnection saved = getSavedConnection();
            if (saved != null) {
                return saved;
            }
            SQLiteDatabase database = database();
            // Identity check: after close and reopen, or while openingDatabase is set, the
            // instance differs and a new wrapper is made.
            if (connection == null || connection.database != database) {
                connection = new CipherConnection(database);
            }
            return connection;
        }

        /**
         * The connection outlives each call; only the helper's close() drops it.
         */
        @Override
        public void releaseConnection(DatabaseConnection connection) {
        }

        @Override
        public boolean saveSpecialConnection(DatabaseConnection connection) throws SQLException {
            // Delegates to BaseConnectionSource's bookkeeping, which getSavedConnection later
            // returns.
            return saveSpecial(connection);
        }

        @Override
        public void clearSpecialConnection(DatabaseConnection connection) {
            clearSpecial(connection, LoggerFactory.getLogger(ConfigurableOpenHelper.class));
        }

        /**
         * Closing is left to the helper's close(); ORMLite closing its source does not touch the
         * database.
         */
        @Override
        public void close() {
        }

        @Override
        public void closeQuietly() {
        }

        @Override
        public DatabaseType getDatabaseType() {
            return databaseType;
        }

        @Override
        public boolean isOpen(String tableName) {
            return true;
        }

        @Override
        public boolean isSingleConnection(String tableName) {
            return true;
        }
    }

    /**
     * It keeps no state beyond the database, so transaction state lives in SQLiteDatabase itself.
     */
    private static final class CipherConnection implements DatabaseConnection {
        private final SQLiteDatabase database;

        CipherConnection(SQLiteDatabase database) {
            this.database = database;
        }

        @Override
        public boolean isAutoCommitSupported() {
            return true;
        }

        @Override
        public boolean isAutoCommit() {
            // Auto-commit reads as off exactly while a transaction is open on this database.
            return !database.inTransaction();
        }

        @Override
        public void setAutoCommit(boolean autoCommit) {
            // Turning auto-commit off begins a transaction and turning it on commits and ends it.
            // Repeating the current value does nothing: false twice begins one transaction.
            if (!autoCommit && !database.inTransaction()) {
                database.beginTransaction();
            } else if (autoCommit && database.inTransaction()) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }

        @Override
        public Savepoint setSavePoint(final String name) {
            // Each savepoint is a nested SQLiteDatabase transaction. Its name is kept only for
            // getSavepointName.
            database.beginTransaction();
            return new Savepoint() {
                @Override
                public int getSavepointId() {
                    return 0;
                }

                @Override
                public String getSavepointName() {
                    return name;
                }
            };
        }

        @Override
        public void commit(Savepoint savepoint) {
            // Marks the innermost transaction successful and ends it; the savepoint argument is
            // not consulted.
            database.setTransactionSuccessful();
            database.endTransaction();
        }

        @Override
        public void rollback(Savepoint savepoint) {
            // Ending without setTransactionSuccessful rolls back the innermost transaction, and on
            // Android that makes the enclosing transaction roll back too.
            database.endTransaction();
        }

        @Override
        public void releaseSavePoint(Savepoint savepoint) {
        }

        @Override
        public int executeStatement(String statement, int resultFlags) {
            // execSQL yields no count, so 0 is returned; resultFlags are not used.
            database.execSQL(statement);
            return 0;
        }

        @Override
        public CompiledStatement compileStatement(String statement, StatementType type, FieldType[] argFieldTypes,
                                                  int resultFlags, boolean cacheStore) {
            // Nothing is compiled yet: the SQL and its later arguments are kept until the
            // statement runs.
            return new CipherStatement(statement, database, type, cacheStore);
        }

        @Override
        public int insert(String statement, Object[] args, FieldType[] argFieldTypes, GeneratedKeyHolder keyHolder) throws SQLException {
            try (SQLiteStatement compiled = database.compileStatement(statement)) {
                // Arguments bind by position, args[0] to the first '?'.
                compiled.bindAllArgs(args);
                // executeInsert returns the new rowid, which is handed to keyHolder as the
                // generated id.
                long rowId = compiled.executeInsert();
                if (keyHolder != null) {
                    keyHolder.addKey(rowId);
                }
                return 1;
            } catch (android.database.SQLException e) {
                // Android's unchecked SQLException is wrapped in the checked java.sql.SQLException
                // that ORMLite's callers handle.
                throw new SQLException("Inserting failed: " + statement, e);
            }
        }

        @Override
        public int update(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
            try (SQLiteStatement compiled = database.compileStatement(statement)) {
                compiled.bindAllArgs(args);
                // executeUpdateDelete returns the number of rows changed.
                return compiled.executeUpdateDelete();
            } catch (android.database.SQLException e) {
                throw new SQLException("Updating failed: " + statement, e);
            }
        }

        @Override
        public int delete(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
            // DELETE reports its affected rows through the same path as UPDATE.
            return update(statement, args, argFieldTypes);
        }

        @Override
        public <T> Object queryForOne(String statement, Object[] args, FieldType[] argFieldTypes,
                                      GenericRowMapper<T> rowMapper, ObjectCache objectCache) throws SQLException {
            try (Cursor cursor = database.rawQuery(statement, args)) {
                // false keeps this single-row read from storing the mapped object in objectCache.
                DatabaseResults results = new AndroidDatabaseResults(cursor, objectCache, false);
                if (!results.first()) {
                    return null;
                }
                T first = rowMapper.mapRow(results);
                // A second row turns the result into the interface's MORE_THAN_ONE marker: 1 row
                // returns the object, 2 rows the marker.
                return results.next() ? MORE_THAN_ONE : first;
            }
        }

        @Override
        public long queryForLong(String statement) {
            try (SQLiteStatement compiled = database.compileStatement(statement)) {
                // simpleQueryForLong reads the first column of the first row.
                return compiled.simpleQueryForLong();
            }
        }

        @Override
        public long queryForLong(String statement, Object[] args, FieldType[] argFieldTypes) {
            try (Cursor cursor = database.rawQuery(statement, args)) {
                // No row yields 0 rather than an error.
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            }
        }

        @Override
        public void close() {
        }

        @Override
        public void closeQuietly() {
        }

        @Override
        public boolean isClosed() {
            return !database.isOpen();
        }

        @Override
        public boolean isTableExists(String tableName) {
            // DISTINCT because indexes and triggers on a table share its tbl_name; any row means
            // the table exists.
            try (Cursor cursor = database.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?",
                    new Object[]{tableName})) {
                return cursor.getCount() > 0;
            }
        }

        @Override
        public java.sql.Connection getUnderlyingConnection() {
            return null;
        }
    }

    /**
     * An ORMLite compiled statement. setObject accumulates arguments, query methods open one
     * cursor lazily and keep it until close(), and updates and executes compile afresh each time.
     */
    private static final class CipherStatement implements CompiledStatement {
        private final String statement;
        private final SQLiteDatabase database;
        private final StatementType type;
        private final boolean cacheStore;
        /**
         * Position i holds the value for the (i+1)-th '?'.
         */
        private final List<Object> args = new ArrayList<>();
        /**
         * 0 means no LIMIT is added.
         */
        private int maxRows;
        /**
         * Opened by the first cursor() call and reused by every later read until close().
         */
        private Cursor cursor;

        CipherStatement(String statement, SQLiteDatabase database, StatementType type, boolean cacheStore) {
            this.statement = statement;
            this.database = database;
            this.type = type;
            this.cacheStore = cacheStore;
        }

        private Cursor cursor() throws SQLException {
            if (!type.isOkForQuery()) {
                throw new IllegalArgumentException("Cannot call query on a " + type + " statement");
            }
            if (cursor == null) {
                // maxRows 1 turns "SELECT * FROM t" into "SELECT * FROM t LIMIT 1".
                String sql = maxRows > 0 ? statement + " LIMIT " + maxRows : statement;
                try {
                    // Binds the arguments set so far; a setObject after the first read does not
                    // change this cursor.
                    cursor = database.rawQuery(sql, args.toArray());
                    // Moving to the first row makes the query run here, inside the catch, so its
                    // errors arrive wrapped as SQLException.
                    cursor.moveToFirst();
                } catch (android.database.SQLException e) {
                    throw new SQLException("Problems executing query: " + sql, e);
                }
            }
            return cursor;
        }

        @Override
        public int getColumnCount() throws SQLException {
            // Column metadata also runs the query if it has not run yet.
            return cursor().getColumnCount();
        }

        @Override
        public String getColumnName(int column) throws SQLException {
            return cursor().getColumnName(column);
        }

        @Override
        public int runUpdate() throws SQLException {
            if (!type.isOkForUpdate()) {
                throw new IllegalArgumentException("Cannot call update on a " + type + " statement");
            }
            // Compiled and closed per call; the query cursor is not involved.
            try (SQLiteStatement compiled = database.compileStatement(statement)) {
                compiled.bindAllArgs(args.toArray());
                return compiled.executeUpdateDelete();
            } catch (android.database.SQLException e) {
                throw new SQLException("Problems executing update: " + statement, e);
            }
        }

        @Override
        public DatabaseResults runQuery(ObjectCache objectCache) throws SQLException {
            // cacheStore, fixed at compile time, decides whether mapped rows are stored in
            // objectCache.
            return new AndroidDatabaseResults(cursor(), objectCache, cacheStore);
        }

        @Override
        public int runExecute() throws SQLException {
            if (!type.isOkForExecute()) {
                throw new IllegalArgumentException("Cannot call execute on a " + type + " statement");
            }
            try {
                database.execSQL(statement, args.toArray());
            } catch (android.database.SQLException e) {
                throw new SQLException("Problems executing: " + statement, e);
            }
            return 0;
        }

        @Override
        public void close() {
            // Repeated calls are harmless; nulling the cursor lets a later read reopen it with the
            // current arguments.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        @Override
        public void closeQuietly() {
            close();
        }

        @Override
        public void cancel() {
        }

        @Override
        public void setObject(int parameterIndex, Object obj, SqlType sqlType) {
            // Pads with nulls so an index can be set before lower ones: setting index 2 first
            // gives [null, null, obj].
            while (args.size() <= parameterIndex) {
                args.add(null);
            }
            args.set(parameterIndex, obj);
        }

        @Override
        public void setMaxRows(int max) {
            // Read only when the cursor first opens, so a change after the first read has no
            // effect.
            maxRows = max;
        }

        @Override
        public void setQueryTimeout(long millis) {
        }

        @Override
        public String getStatement() {
            // The SQL as compiled, without any LIMIT added by cursor().
            return statement;
        }
    }
}

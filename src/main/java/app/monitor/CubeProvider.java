/*
 * Opens an SQLCipher database on a single background worker and reports progress to listeners on
 * the thread that called initialize or scheduleUpgrade. initialize must be queued before
 * scheduleUpgrade, because the upgrade task uses the database the first task opened. The upgrade
 * task runs every registered cube's updateTable in one transaction and then posts the initialized
 * notification. getCube works only after that notification, and refresh closes the database on the
 * same worker and clears the initialized state.
 */
package app.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import errors.DatabaseException;
import loader.LibraryLoader;
import logging.Log2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.zetetic.database.sqlcipher.SQLiteClosable;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

public abstract class CubeProvider implements Refreshable {
    private String databaseName;
    private SQLiteDatabase database;
    private final AtomicBoolean databaseReady = new AtomicBoolean(false);
    /**
     * Core size 0, maximum 1 and an unbounded queue mean at most one worker thread exists and
     * tasks run one at a time in submission order, which is what lets a queued upgrade see the
     * database an earlier task opened; the thread ends after 60 idle seconds.
     */
    private ExecutorService executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final List<CallbackHost> cubes = new ArrayList(5);
    private final List<CubeListener> listeners = new ArrayList(10);
    private String password;
    private boolean upgradeNeeded = false;
    private int version;

    public CubeProvider(String databaseName, int version, Context context) {
        this(databaseName, version, context, null);
    }

    public CubeProvider(String databaseName, int version, Context context, String password) {
        this.databaseName = databaseName;
        this.version = version;
        this.password = password == null ? "" : password;
        // Loads the native library before any database is opened on the worker.
        LibraryLoader.load(context, "sqlcipher");
    }

    private void initializeDatabase(Context context, Handler handler) {
        Log2.debug("CubeProvider", "Initializing CubeProvider... (" + toString() + ")");
        // Opening may call the helper's onCreate or onUpgrade, which set upgradeNeeded.
        this.database = new DatabaseHelper(context).getWritableDatabase();
        handler.post(() -> notifyDatabaseReady());
    }

    private void initializeCubes(Handler handler) {
        Log2.debug("CubeProvider", "Initializing Cubes...");
        if (!this.upgradeNeeded) {
            return;
        }
        // All updateTable calls share one transaction: if any throws, setTransactionSuccessful is
        // skipped, endTransaction rolls back, the exception leaves the task and the initialized
        // notification is never posted.
        this.database.beginTransaction();
        try {
            synchronized (this.cubes) {
                for (CallbackHost next : this.cubes) {
                    Log2.debug("CubeProvider", "Update table for " + next.getName());
                    next.updateTable();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.error("CubeProvider", "Can't upgrade Cubes.");
            throw e;
        } finally {
            this.database.endTransaction();
        }
        Log2.debug("CubeProvider", "Cubes initialized. (" + toString() + ")");
        handler.post(() -> notifyInitialized());
    }

    private void notifyInitialized() {
        synchronized (this.listeners) {
            // The flag is set inside the listeners lock so addListener cannot miss the
            // notification: it either sees the flag and calls back itself, or adds the listener
            // before this loop runs.
            this.initialized.set(true);
            for (CubeListener onInitialized : this.listeners) {
                onInitialized.onInitialized();
            }
            Log2.debug("CubeProvider", "CubeProvider initialized.");
        }
    }

    private void notifyDatabaseReady() {
        synchronized (this.listeners) {
            this.databaseReady.set(true);
            for (CubeListener onDatabaseReady : this.listeners) {
                onDatabaseReady.onDatabaseReady(this.database);
            }
        }
    }

    /**
     * Leaves initialized false so getCube throws until cubes are initialized again; databaseReady
     * is left as it was.
     */
    private void releaseDatabase() {
        Log.e("CubeProvider", "Release database from " + getClass().getName());
        if (this.database != null) {
            ((SQLiteClosable) this.database).close();
        }
        this.initialized.set(false);
    }

    @Override
    public void refresh() {
        // Queued on the worker, so the close waits behind any pending initialization or upgrade
        // task.
        this.executor.submit(() -> {
            releaseDatabase();
        });
    }

    /**
     * Returns the registered cube whose class equals cls exactly (a subclass does not match),
     * bringing its table up to date first if needed, or null when none is registered; throws
     * DatabaseException before initialization finishes or after refresh.
     */
    public CallbackHost getCube(Class cls) throws DatabaseException {
        synchronized (this) {
            if (!this.initialized.get()) {
                throw new DatabaseException();
            }
        }
        synchronized (this.cubes) {
            for (CallbackHost next : this.cubes) {
                if (next.getClass().equals(cls)) {
                    if (!next.isTableReady()) {
                        next.updateTable();
                    }
                    return (CallbackHost) cls.cast(next);
                }
            }
            return null;
        }
    }

    protected void initialize(Context context) {
        // Must be called on a thread with a Looper; that thread receives the listener callbacks.
        Handler handler = new Handler(Looper.myLooper());
        this.executor.submit(() -> {
            initializeDatabase(context, handler);
        });
    }

    public void addCube(CallbackHost callbackHost) {
        synchronized (this.cubes) {
            this.cubes.add(callbackHost);
        }
    }

    /**
     * A listener added after initialization is called back at once and not stored, so it hears of
     * no later notification; one added before is kept and called by both notify methods. Null is
     * ignored.
     */
    public void addListener(CubeListener cubeListener) {
        if (cubeListener != null) {
            synchronized (this.listeners) {
                if (this.initialized.get()) {
                    cubeListener.onInitialized();
                } else {
                    this.listeners.add(cubeListener);
                }
                if (this.databaseReady.get()) {
                    cubeListener.onDatabaseReady(this.database);
                }
            }
        }
    }

    public void refreshCubes() {
        synchronized (this.cubes) {
            for (CallbackHost next : this.cubes) {
                next.reset();
                next.reload();
            }
        }
    }

    public void scheduleUpgrade() {
        // Setting the flag here means the queued initializeCubes call always runs the table
        // updates.
        this.upgradeNeeded = true;
        Handler handler = new Handler(Looper.myLooper());
        this.executor.submit(() -> {
            initializeCubes(handler);
        });
    }

    public interface CubeListener {
        void onDatabaseReady(SQLiteDatabase sQLiteDatabase);

        void onInitialized();
    }

    private class DatabaseHelper extends EncryptedDatabaseHelper {
        DatabaseHelper(Context context) {
            super(context, CubeProvider.this.databaseName, CubeProvider.this.password, null, CubeProvider.this.version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log2.info("CubeProvider", "Database has to be created");
            CubeProvider.this.upgradeNeeded = true;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log2.info("CubeProvider", "Database has to be updated");
            CubeProvider.this.upgradeNeeded = true;
        }
    }
}

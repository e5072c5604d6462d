/*
 * Process-wide singleton that owns the app's databases. initialize builds it once under a static
 * lock, and getInstance returns it, or null before initialize has run. The constructor opens the
 * cache database helper at once and creates the stats database and a SubscriptionIdResolver. The
 * data, event and wifi databases each get a listener that registers that database's cubes once
 * onDatabaseReady passes the SQLiteDatabase, then calls scheduleUpgrade. The resolver is shared
 * with the wifi cubes and has no getter.
 */
package app.monitor;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.monitor.CellTables.CellCube;
import app.monitor.NetworkCubes.ConnectivityCube;
import app.monitor.NetworkCubes.SignalCube;
import app.monitor.TrafficTables.TrafficCube;
import app.volume.AppVolumeTable;
import app.monitor.WifiScanTables.WifiScanCube;
import cubes.ApplicationStatisticsCube;
import cubes.DataVolumeCube;
import cubes.StatsCube;
import vallelix.VoiceAlert;

public final class DatabaseRegistry extends ContextWrapper {

    private final StatsDatabase statsDatabase;
    private final CacheDatabase cacheDatabase;
    private final CubeDatabase dataDatabase;
    private final EventDatabase eventDatabase;
    private final WifiDatabase wifiDatabase;
    private final SubscriptionIdResolver tvDatabase;

    /**
     * Guards both creation and reads, so getInstance sees the instance that initialize wrote on
     * another thread.
     */
    private static final Object lock = new Object();

    private static DatabaseRegistry instance;

    private DatabaseRegistry(Context context) {
        super(context);

        // Only this database is opened here through its helper.
        cacheDatabase = new CacheDatabase(context);
        cacheDatabase.getHelper().open();

        statsDatabase = new StatsDatabase(context);
        tvDatabase = new SubscriptionIdResolver(context);

        dataDatabase = new CubeDatabase(context);
        // onInitialized does nothing in all three listeners; cube setup waits for onDatabaseReady.
        dataDatabase.addListener(new CubeProvider.CubeListener() {
            @Override
            public void onInitialized() {

            }

            @Override
            public void onDatabaseReady(SQLiteDatabase sqLiteDatabase) {
                // Cubes are registered in this order against the SQLiteDatabase handed to the
                // callback, and scheduleUpgrade is called only after the last one is added.
                dataDatabase.addCube(new ApplicationStatisticsCube(sqLiteDatabase));
                dataDatabase.addCube(new TbmBearerAggregator(sqLiteDatabase));
                dataDatabase.addCube(new AppVolumeTable(sqLiteDatabase));
                dataDatabase.addCube(new ConnectivityCube(sqLiteDatabase));
                dataDatabase.addCube(new TrafficCube(sqLiteDatabase));
                dataDatabase.addCube(new SessionCube(sqLiteDatabase));
                dataDatabase.addCube(new MetricCube(sqLiteDatabase));

                dataDatabase.scheduleUpgrade();
            }
        });

        eventDatabase = new EventDatabase(context);
        eventDatabase.addListener(new CubeProvider.CubeListener() {
            @Override
            public void onInitialized() {

            }

            @Override
            public void onDatabaseReady(SQLiteDatabase sqLiteDatabase) {
                eventDatabase.addCube(new SignalCube(sqLiteDatabase));
                eventDatabase.addCube(new LocationCube(sqLiteDatabase));
                eventDatabase.addCube(new CoverageTable(sqLiteDatabase));
                eventDatabase.addCube(new TechnoDatabase(sqLiteDatabase));
                eventDatabase.addCube(new CellCube(sqLiteDatabase));
                eventDatabase.addCube(new DataPerformanceStore(sqLiteDatabase));
                eventDatabase.addCube(new UserInterfaceCube(sqLiteDatabase));
                eventDatabase.addCube(new AlertingCube(sqLiteDatabase));
                eventDatabase.addCube(new BatteryCube(sqLiteDatabase));
                eventDatabase.addCube(new StatsCube(sqLiteDatabase));

                eventDatabase.scheduleUpgrade();
            }
        });

        wifiDatabase = new WifiDatabase(context);
        wifiDatabase.addListener(new CubeProvider.CubeListener() {
            @Override
            public void onInitialized() {

            }

            @Override
            public void onDatabaseReady(SQLiteDatabase sqLiteDatabase) {
                // Unlike the other cubes, this one also receives the constructor's Context.
                wifiDatabase.addCube(new BatteryDrainAlert(context, sqLiteDatabase));
                wifiDatabase.addCube(new DataVolumeCube(sqLiteDatabase));
                wifiDatabase.addCube(new VoiceAlert(sqLiteDatabase));
                wifiDatabase.addCube(new WifiCube(sqLiteDatabase, tvDatabase));
                wifiDatabase.addCube(new WifiScanCube(sqLiteDatabase, tvDatabase));

                wifiDatabase.scheduleUpgrade();
            }
        });
    }

    /**
     * Only the first call's context is used; later calls return without effect, even with a
     * different context.
     */
    public static void initialize(Context context) {
        synchronized (lock) {
            if (instance == null) {
                Log.e("DatabaseRegistry", "[" + Thread.currentThread().getName() + "] initialize");
                instance = new DatabaseRegistry(context);
            }
        }
    }

    public static DatabaseRegistry getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    public WifiDatabase getWifiDatabase() {
        return wifiDatabase;
    }

    public StatsDatabase getStatsDatabase() {
        return statsDatabase;
    }

    public CubeDatabase getDataDatabase() {
        return dataDatabase;
    }

    public CacheDatabase getCacheDatabase() {
        return cacheDatabase;
    }

    public EventDatabase getEventDatabase() {
        return eventDatabase;
    }
}

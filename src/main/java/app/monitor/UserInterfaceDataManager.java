/*
 * Gives UI code access to six cubes fetched from a CubeProvider: battery, coverage, techno,
 * session, performance and stats. The constructor registers for provider callbacks, and
 * onInitialized looks each cube up by class. Until a cube is set, the add and remove calls for it
 * do nothing and its refresh method returns false. The no-argument refresh goes straight to the
 * provider and does not depend on those fields.
 */
package app.monitor;

import android.content.Context;

import cubes.StatsCube;
import errors.DatabaseException;
import lifecycle.StopReason;
import logging.Log2;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class UserInterfaceDataManager extends BaseManager implements CubeProvider.CubeListener, UserInterfaceDataManager2 {
    /**
     * Each cube field is null until onInitialized assigns it.
     */
    private BatteryCube batteryCube;
    private CoverageTable coverageCube;
    private TechnoDatabase technoDatabase;
    private final CubeProvider cubeProvider;
    private DataPerformanceStore performanceStore;
    private StatsCube statsCube;
    private SessionCube sessionCube;

    @Override
    public void onDatabaseReady(SQLiteDatabase database) {
    }

    public UserInterfaceDataManager(Context context, EnabledFlag enabledFlag, CubeProvider registry) {
        super(context, enabledFlag);

        this.cubeProvider = registry;
        registry.addListener(this);
    }


    @Override
    public void onInitialized() {
        // Lookups run in order inside one try, so a failure keeps the cubes already fetched and
        // leaves the rest null. For example, if the coverage lookup throws, batteryCube is set but
        // the techno, session, performance and stats fields stay null.
        try {
            batteryCube = (BatteryCube) cubeProvider.getCube(BatteryCube.class);
            coverageCube = (CoverageTable) cubeProvider.getCube(CoverageTable.class);
            technoDatabase = (TechnoDatabase) cubeProvider.getCube(TechnoDatabase.class);
            sessionCube = (SessionCube) cubeProvider.getCube(SessionCube.class);
            performanceStore = (DataPerformanceStore) cubeProvider.getCube(DataPerformanceStore.class);
            statsCube = (StatsCube) cubeProvider.getCube(StatsCube.class);

        } catch (DatabaseException e) {
            Log2.error("V3D-EQ-UI-DATA", "Failed to init cube data (NotInitializedException)");
        }
    }


    @Override
    public boolean refreshCoverage(long timestamp) {

        if (this.coverageCube != null) {
            this.coverageCube.refresh(timestamp);
            return true;
        }
        return false;
    }

    /**
     * A callback added before the cube is available is dropped, not kept for later, and the same
     * holds for the other add methods.
     */
    @Override
    public void addCoverageListener(CallbackHost.CubeListener callback) {
        if (this.coverageCube != null)
            this.coverageCube.addListener(callback);

    }

    @Override
    public void addBatteryListener(CallbackHost.CubeListener callback) {
        if (this.batteryCube != null)
            this.batteryCube.addListener(callback);

    }

    @Override
    public boolean refreshSession(long timestamp) {
        if (this.sessionCube != null) {
            this.sessionCube.refresh(timestamp);
            return true;
        }
        return false;
    }

    /**
     * Asks the provider to refresh every cube, so it works even when no cube field has been set.
     */
    @Override
    public void refresh() {
        this.cubeProvider.refreshCubes();
    }

    @Override
    public void addSessionListener(CallbackHost.CubeListener callback) {
        if (this.sessionCube != null)
            this.sessionCube.addListener(callback);

    }

    @Override
    public boolean refreshTechno(long timestamp) {
        if (this.technoDatabase != null) {
            this.technoDatabase.refresh(timestamp);
            return true;
        }
        return false;
    }

    @Override
    public void addTechnoListener(CallbackHost.CubeListener callback) {
        if (this.technoDatabase != null)
            this.technoDatabase.addListener(callback);

    }

    @Override
    public void addStatsListener(CallbackHost.CubeListener callback) {
        if (this.statsCube != null)
            this.statsCube.addListener(callback);

    }

    @Override
    public boolean refreshPerformance(long timestamp) {
        if (this.performanceStore != null) {
            this.performanceStore.refresh(timestamp);
            return true;
        }
        return false;
    }

    @Override
    public void removeCoverageListener(CallbackHost.CubeListener callback) {
        if (this.coverageCube != null)
            this.coverageCube.removeListener(callback);

    }

    @Override
    public void removeBatteryListener(CallbackHost.CubeListener callback) {
        if (this.batteryCube != null)
            this.batteryCube.removeListener(callback);

    }

    @Override
    public boolean refreshBattery(long timestamp) {
        if (this.batteryCube != null) {
            this.batteryCube.refresh(timestamp);
            return true;
        }
        return false;
    }

    @Override
    public void addPerformanceListener(CallbackHost.CubeListener callback) {
        if (this.performanceStore != null)
            this.performanceStore.addListener(callback);

    }

    @Override
    public void removePerformanceListener(CallbackHost.CubeListener callback) {
        if (this.performanceStore != null)
            this.performanceStore.removeListener(callback);

    }


    @Override
    public void removeSessionListener(CallbackHost.CubeListener callback) {
        if (this.sessionCube != null)
            this.sessionCube.removeListener(callback);

    }

    @Override
    public void removeTechnoListener(CallbackHost.CubeListener callback) {
        if (this.technoDatabase != null)
            this.technoDatabase.removeListener(callback);

    }

    @Override
    public void removeStatsListener(CallbackHost.CubeListener callback) {
        if (this.statsCube != null)
            this.statsCube.removeListener(callback);

    }

    @Override
    public boolean refreshStats(long timestamp) {
        if (this.statsCube != null) {
            this.statsCube.refresh(timestamp);
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "USER_INTERFACE_DATA";
    }

    /**
     * Both lifecycle hooks are empty; the cube references are set only through onInitialized.
     */
    @Override
    protected void doStart() {
    }

    @Override
    protected void doStop(StopReason reason) {
    }
}

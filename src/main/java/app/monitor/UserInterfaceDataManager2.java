/*
 * Six cubes (coverage, battery, session, techno, performance and stats) each get a refresh that
 * takes a timestamp and returns a boolean, plus an add and remove pair for a
 * CallbackHost.CubeListener; refresh() alone takes no timestamp and returns nothing.
 */
package app.monitor;

/**
 * The user interface data manager as the kernel hands it out ("user_interface_data_manager"): the
 * refresh of each UI cube and its listeners.
 */
public interface UserInterfaceDataManager2 extends KernelManager {
    boolean refreshCoverage(long timestamp);

    /**
     * Each add method has a matching remove method for the same cube.
     */
    void addCoverageListener(CallbackHost.CubeListener callback);

    void addBatteryListener(CallbackHost.CubeListener callback);

    boolean refreshSession(long timestamp);

    /**
     * This is the only refresh with neither a timestamp nor a result.
     */
    void refresh();

    void addSessionListener(CallbackHost.CubeListener callback);

    boolean refreshTechno(long timestamp);

    void addTechnoListener(CallbackHost.CubeListener callback);

    void addStatsListener(CallbackHost.CubeListener callback);

    boolean refreshPerformance(long timestamp);

    void removeCoverageListener(CallbackHost.CubeListener callback);

    void removeBatteryListener(CallbackHost.CubeListener callback);

    boolean refreshBattery(long timestamp);

    void addPerformanceListener(CallbackHost.CubeListener callback);

    void removePerformanceListener(CallbackHost.CubeListener callback);

    void removeSessionListener(CallbackHost.CubeListener callback);

    void removeTechnoListener(CallbackHost.CubeListener callback);

    void removeStatsListener(CallbackHost.CubeListener callback);

    boolean refreshStats(long timestamp);
}

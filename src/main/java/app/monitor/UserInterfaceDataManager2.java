package app.monitor;

/**
 * The user interface data manager as the kernel hands it out ("user_interface_data_manager"): the
 * refresh of each UI cube and its listeners.
 */
public interface UserInterfaceDataManager2 extends KernelManager {
    boolean refreshCoverage(long timestamp);

    void addCoverageListener(CallbackHost.Callback2 callback);

    void addBatteryListener(CallbackHost.Callback2 callback);

    boolean refreshSession(long timestamp);

    void refresh();

    void addSessionListener(CallbackHost.Callback2 callback);

    boolean refreshTechno(long timestamp);

    void addTechnoListener(CallbackHost.Callback2 callback);

    void addStatsListener(CallbackHost.Callback2 callback);

    boolean refreshPerformance(long timestamp);

    void removeCoverageListener(CallbackHost.Callback2 callback);

    void removeBatteryListener(CallbackHost.Callback2 callback);

    boolean refreshBattery(long timestamp);

    void addPerformanceListener(CallbackHost.Callback2 callback);

    void removePerformanceListener(CallbackHost.Callback2 callback);

    void removeSessionListener(CallbackHost.Callback2 callback);

    void removeTechnoListener(CallbackHost.Callback2 callback);

    void removeStatsListener(CallbackHost.Callback2 callback);

    boolean refreshStats(long timestamp);
}

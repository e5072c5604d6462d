package vallelix;

import measurement.RoleChangeListener;

/**
 * The monitoring agent's state as its app-side connection (app.monitor.ServiceManager2) sees it:
 * the state value the agent reports (null while unknown), and the start request that a job sends
 * (the listener hears it started, or the error that stopped it).
 */
public interface ServiceState {

    Integer getValue();

    void sendRequest(String jobId, RoleChangeListener listener);

    /** Drops the pending request, once it has been answered. */
    void clearRequest();
}

package app.monitor;

/**
 * Told when a client manager's binding to the agent's service comes and goes.
 */
public interface ServiceListener {

    void onServiceConnected(ManagerBase manager);

    void onServiceDisconnected(ManagerBase manager);
}

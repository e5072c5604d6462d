package app.monitor;

import android.os.RemoteException;

import vallelix.StatsRequest;

/**
 * A reader of the per-application volumes the platform keeps (the app volume provider's
 * "parser"): it answers a request with the snapshot of the period, and tells its version, which
 * the snapshot records as its parsing method. app.netstats.NetworkStatsProvider (version 3, on
 * NetworkStatsManager) is the one that stands.
 */
public interface RemoteService {
    Snapshot execute(StatsRequest request) throws RemoteException;

    int getVersion();
}

package app.monitor;

import android.app.usage.NetworkStatsManager;
import android.content.Context;

import app.netstats.NetworkStatsProvider;

/**
 * Gives the volume reader of this device: the platform's network statistics, or null where the
 * system has no such service (the provider then reports that no parser is available).
 */
public class RemoteServiceProvider {

    private final Context context;

    public RemoteServiceProvider(Context context) {
        this.context = context;
    }

    public RemoteService get() {
        NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        return manager == null ? null : new NetworkStatsProvider(manager, new SubscriptionIdResolver(context));
    }
}

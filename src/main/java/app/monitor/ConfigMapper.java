package app.monitor;

import event.kpi.AppUsageChangedEvent;

/**
 * Turns a usage bucket into the event that the app usage provider dispatches to its clients.
 */
public class ConfigMapper {
    public AppUsageChangedEvent toClientConfig(ApplicationUsageBucket bucket) {
        return new AppUsageChangedEvent(bucket.getPackageName(), bucket.getAppName(), bucket.getAppVersion(),
                bucket.getRoaming(), bucket.getGeneration(), bucket.getStart(), bucket.getEnd(), bucket.getLaunches(),
                bucket.getUseDuration(), bucket.getSubscriberId());
    }
}

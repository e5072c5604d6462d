package event.kpi;

import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import network.NetworkTechnology;

/**
 * An application's usage over a period changed (EVENT_APP_USAGE), as ConfigMapper makes it from a
 * usage bucket: the application, its network, the period, its launches and time of use, and the
 * subscriber. Its int value is the time of use, its string value the package, its date the end of
 * the period.
 */
public class AppUsageChangedEvent implements EQKpiEventInterface {
    private final String packageName;
    private final String appName;
    private final String appVersion;
    private final int roaming;
    private final NetworkTechnology generation;
    private final long beginTimestamp;
    private final long endTimestamp;
    private final int launches;
    private final int useDuration;
    private final String subscriberId;

    public AppUsageChangedEvent(String packageName, String appName, String appVersion, int roaming,
                                NetworkTechnology generation, long beginTimestamp, long endTimestamp, int launches,
                                int useDuration, String subscriberId) {
        this.packageName = packageName;
        this.appName = appName;
        this.appVersion = appVersion;
        this.roaming = roaming;
        this.generation = generation;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        this.launches = launches;
        this.useDuration = useDuration;
        this.subscriberId = subscriberId;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    @Override
    public int getIntValue() {
        return useDuration;
    }

    @Override
    public String getStringValue() {
        return packageName;
    }

    @Override
    public long getDate() {
        return endTimestamp;
    }
}

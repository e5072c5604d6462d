package app.monitor;

import application.ApplicationInfo;
import network.NetworkTechnology;

/**
 * One application usage event, as ApplicationUsageDao keeps it and UsageEventConverter reads it
 * back (UsageEventHandler stores 1 foreground, 2 background, 3 a generation change, 5 and 6 the
 * screen off and on). The class name is the platform event's (empty for a stored one).
 */
public class UsageEvent {
    private final long date;
    private final int eventId;
    private final ApplicationInfo app;
    private final NetworkTechnology networkGeneration;
    private final int roaming;
    private final String className;
    private final String subscriberId;
    private final Integer subscriptionId;

    public UsageEvent(long date, int eventId, ApplicationInfo app, NetworkTechnology networkGeneration, int roaming,
                      String className, String subscriberId, Integer subscriptionId) {
        this.date = date;
        this.eventId = eventId;
        this.app = app;
        this.networkGeneration = networkGeneration;
        this.roaming = roaming;
        this.className = className;
        this.subscriberId = subscriberId;
        this.subscriptionId = subscriptionId;
    }

    public long getDate() {
        return date;
    }

    public int getEventId() {
        return eventId;
    }

    public ApplicationInfo getApp() {
        return app;
    }

    public NetworkTechnology getNetworkGeneration() {
        return networkGeneration;
    }

    public int getRoaming() {
        return roaming;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public Integer getSubscriptionId() {
        return subscriptionId;
    }

    @Override
    public String toString() {
        return "UsageEvent{date=" + date + ", eventId=" + eventId + ", app=" + app + ", generation=" + networkGeneration
                + ", roaming=" + roaming + ", className='" + className + "', subscriberId='" + subscriberId
                + "', subscriptionId=" + subscriptionId + "}";
    }
}

package vallelix;

import android.content.Context;

import java.util.ArrayList;

import app.monitor.ApplicationUsageDao;
import app.monitor.UsageEvent;

/**
 * Reads the application usage events the usage handler stored, for a period's usage buckets.
 */
public class UsageQuery {

    private final ApplicationUsageDao dao;

    public UsageQuery(Context context, ApplicationUsageDao dao) {
        this.dao = dao;
    }

    /**
     * The subscriber a period's usage is counted for: the given one (the default SIM's), else the
     * one the latest event before the period was stored with, else "".
     */
    public String getSubscriberFilter(long from, String subscriberId) {
        if (subscriberId != null && !subscriberId.isEmpty()) {
            return subscriberId;
        }
        UsageEvent latest = dao.getLatestUsageBefore(from);
        return latest == null || latest.getSubscriberId() == null ? "" : latest.getSubscriberId();
    }

    /**
     * The events that bound the period's uses, oldest first: the latest one at or before its
     * start (the application then in the foreground), then those within it.
     */
    public ArrayList getBoundaries(long from, long to) {
        ArrayList events = new ArrayList();
        UsageEvent latest = dao.getLatestUsageBefore(from);
        if (latest != null) {
            events.add(latest);
        }
        events.addAll(dao.getUsageBetween(from, to, true));
        return events;
    }
}

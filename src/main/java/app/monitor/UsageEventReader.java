package app.monitor;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;

/**
 * Reads usage events from the usage stats manager
 */
class UsageEventReader {

    /* Usage stats object */
    private final UsageStatsManager usageStats;

    /* Usage events objects */
    private UsageEvents events;

    UsageEventReader(UsageStatsManager usageStats) {
        this.usageStats = usageStats;
    }

    /**
     * queryEvents must have run first. Fills and returns the given event, or null once no events
     * remain.
     */
    UsageEvents.Event nextEvent(UsageEvents.Event event) {
        return events.getNextEvent(event) ? event : null;
    }

    /**
     * Replaces any earlier result, so reading restarts on the new window.
     */
    public void queryEvents(long begin, long end) {
        events = usageStats.queryEvents(begin, end);
    }

}

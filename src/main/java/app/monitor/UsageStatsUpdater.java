package app.monitor;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import trigger.TriggerData;

/**
 * Brings the usage store up to date for the app usage handler: the platform's foreground and
 * background events since the last sample (or since the last stored event when there is no sample)
 * are stored with the trigger data they happened under, and the latest of them is given back (the
 * last sample's when none came; null when neither is known).
 */
public class UsageStatsUpdater {

    private final TriggerData triggerData;
    private final ApplicationUsageDao store;
    private final UsageEventReader reader;
    private final UsageEventConverter converter;
    private final AppInfoResolver apps;

    public UsageStatsUpdater(Context context, TriggerData triggerData, ApplicationUsageDao store) {
        this.triggerData = triggerData;
        this.store = store;
        this.reader = new UsageEventReader((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        this.converter = new UsageEventConverter(context);
        this.apps = new AppInfoResolver(context);
    }

    public UsageEvent update(TimedValue latest, long now) {
        UsageEvent last = latest != null ? latest.getValue() : store.getLatestUsageBefore(now);
        long begin = latest != null ? latest.getTimestamp() : last != null ? last.getDate() : now;
        reader.queryEvents(begin, now);
        for (UsageEvents.Event event = reader.nextEvent(new UsageEvents.Event()); event != null; event = reader.nextEvent(event)) {
            if (converter.convertEventType(event.getEventType()) != -1) {
                last = converter.fromUsageEvent(event, triggerData, apps.getAppInfoByPackage(event.getPackageName()));
                store.insertUsage(last);
            }
        }
        return last;
    }
}

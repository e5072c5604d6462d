package vallelix;

import java.util.ArrayList;

import app.monitor.ApplicationUsageBucket;
import app.monitor.UsageEvent;

/**
 * Turns a period's usage events (UsageQuery.getBoundaries) into its uses, one bucket each: an
 * application is in use from its foreground event (1; a generation or roaming change is read back
 * as one too, so a use is split at each) or the screen turned on (6) until it goes to the
 * background (2), another one comes to the foreground or the screen turns off (5), within the
 * period. A use counts as a launch when it does not continue the application already in use and
 * starts within the period; its time of use (ms) counts in one of six duration classes.
 * The classes: under 10 s, 10-30 s, 30 s-1 min, 1-5 min,
 * 5-15 min, 15 min and more.
 */
public class UsageRequestBuilder {

    private static final long[] CLASS_LIMITS = {10_000, 30_000, 60_000, 300_000, 900_000};

    public ArrayList build(long from, long to, String subscriberId, ArrayList events) {
        ArrayList uses = new ArrayList();
        UsageEvent current = null;
        long start = from;
        boolean launch = false;
        for (Object item : events) {
            UsageEvent event = (UsageEvent) item;
            long at = Math.min(Math.max(event.getDate(), from), to);
            int id = event.getEventId();
            if (id == 1 || id == 6) {
                boolean same = current != null && event.getApp() != null
                        && event.getApp().getPackageName().equals(current.getApp().getPackageName());
                add(uses, current, start, at, launch, subscriberId);
                current = event.getApp() == null ? null : event;
                launch = !same && event.getDate() > from;
                start = at;
            } else if (id == 5 || (id == 2 && current != null && event.getApp() != null
                    && event.getApp().getPackageName().equals(current.getApp().getPackageName()))) {
                add(uses, current, start, at, launch, subscriberId);
                current = null;
            }
        }
        add(uses, current, start, to, launch, subscriberId);
        return uses;
    }

    private void add(ArrayList uses, UsageEvent use, long start, long end, boolean launch, String subscriberId) {
        if (use == null || (end <= start && !launch)) {
            return;
        }
        int[] durations = new int[6];
        int duration = (int) (end - start);
        int index = 0;
        while (index < CLASS_LIMITS.length && duration >= CLASS_LIMITS[index]) {
            index++;
        }
        if (launch) {
            durations[index] = 1;
        }
        uses.add(new ApplicationUsageBucket(use.getApp().getPackageName(), use.getApp().getAppName(), use.getApp().getAppVersion(),
                use.getRoaming(), use.getNetworkGeneration(), end, start, launch ? 1 : 0, duration, durations, subscriberId));
    }
}

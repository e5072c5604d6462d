package converter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.monitor.ApplicationUsageBucket;
import app.monitor.LauncherPackageDetector;

/**
 * Adds a period's uses (UsageRequestBuilder) up into one bucket per application, generation,
 * roaming and subscriber, in the order first used: launches, time of use and duration classes
 * added, the period from the first use's start to the last one's end. The home screen (a launcher
 * package) is no application's use and is left out.
 */
public class UsageConverter {

    private final LauncherPackageDetector launchers;

    public UsageConverter(LauncherPackageDetector launchers) {
        this.launchers = launchers;
    }

    public ArrayList convert(ArrayList uses) {
        Map<String, ApplicationUsageBucket> buckets = new LinkedHashMap<>();
        for (Object item : uses) {
            ApplicationUsageBucket use = (ApplicationUsageBucket) item;
            if (launchers.isLauncherPackage(use.getPackageName())) {
                continue;
            }
            String key = use.getPackageName() + "/" + use.getGeneration() + "/" + use.getRoaming() + "/" + use.getSubscriberId();
            ApplicationUsageBucket sum = buckets.get(key);
            if (sum != null) {
                int[] durations = new int[6];
                for (int i = 0; i < durations.length; i++) {
                    durations[i] = sum.getDurations()[i] + use.getDurations()[i];
                }
                use = new ApplicationUsageBucket(use.getPackageName(), use.getAppName(), use.getAppVersion(), use.getRoaming(),
                        use.getGeneration(), Math.max(sum.getEnd(), use.getEnd()), Math.min(sum.getStart(), use.getStart()),
                        sum.getLaunches() + use.getLaunches(), sum.getUseDuration() + use.getUseDuration(), durations, use.getSubscriberId());
            }
            buckets.put(key, use);
        }
        return new ArrayList(buckets.values());
    }
}

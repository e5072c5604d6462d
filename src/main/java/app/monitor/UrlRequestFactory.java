package app.monitor;

import hostkeys.HostKeys;
import app.scenario2.ScoringTestConfig;
import app.scenario2.ShooterTestConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class UrlRequestFactory implements HostKeys {

    public ShooterTestConfig createUrlTask(NetworkTaskConfig networkTaskConfig, HashMap hashMap) throws MalformedURLException {
        String str = (String) hashMap.get("host");
        if (str != null) {
            ArrayList arrayList = new ArrayList();
            Locale locale = Locale.ENGLISH;
            if (!str.toLowerCase(locale).startsWith("http://") && !str.toLowerCase(locale).startsWith("https://")) {
                arrayList.add(new URL("http://" + str));
            } else {
                arrayList.add(new URL(str));
            }
            // Works on a copy so the caller's map is untouched. Removing the HostKeys keys leaves
            // only the extra parameters to forward.
            HashMap hashMap2 = new HashMap(hashMap);
            hashMap2.keySet().removeAll(keys);
            return new ShooterTestConfig(false, false, new ArrayList(), new ArrayList(), networkTaskConfig.getCollectMode(), arrayList, hashMap2, null, networkTaskConfig.getUrl(), networkTaskConfig.getRoamingMode(), networkTaskConfig.getRetryCount());
        }
        throw new MalformedURLException("No url found from parameters");
    }

    /**
     * Same host handling as createUrlTask, but builds a ScoringTestConfig. Change both methods
     * together.
     */
    public ScoringTestConfig createUrlJob(NetworkTaskConfig networkTaskConfig, HashMap hashMap) throws MalformedURLException {
        String str = (String) hashMap.get("host");
        if (str != null) {
            ArrayList arrayList = new ArrayList();
            Locale locale = Locale.ENGLISH;
            if (!str.toLowerCase(locale).startsWith("http://") && !str.toLowerCase(locale).startsWith("https://")) {
                arrayList.add(new URL("http://" + str));
            } else {
                arrayList.add(new URL(str));
            }
            HashMap hashMap2 = new HashMap(hashMap);
            hashMap2.keySet().removeAll(keys);
            return new ScoringTestConfig(false, false, new ArrayList(), new ArrayList(), networkTaskConfig.getCollectMode(), arrayList, hashMap2, null, networkTaskConfig.getUrl(), networkTaskConfig.getRoamingMode(), networkTaskConfig.getRetryCount());
        }
        throw new MalformedURLException("No url found from parameters");
    }
}

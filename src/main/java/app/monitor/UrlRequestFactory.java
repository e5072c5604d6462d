/*
 * Builds a network test configuration from a task configuration and a parameter map whose host
 * entry becomes the single target URL. createUrlTask produces a ShooterTestConfig and createUrlJob
 * a ScoringTestConfig; apart from that they follow the same steps. A missing host throws
 * MalformedURLException.
 */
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

    public ShooterTestConfig createUrlTask(NetworkTaskConfig networkTaskConfig, HashMap parameters) throws MalformedURLException {
        String host = (String) parameters.get("host");
        if (host != null) {
            ArrayList hosts = new ArrayList();
            Locale locale = Locale.ENGLISH;
            if (!host.toLowerCase(locale).startsWith("http://") && !host.toLowerCase(locale).startsWith("https://")) {
                hosts.add(new URL("http://" + host));
            } else {
                hosts.add(new URL(host));
            }
            HashMap extraParameters = new HashMap(parameters);
            // The copy drops every key listed in the inherited keys collection, so only the
            // remaining parameters are passed on as extras; the caller's map is left unchanged.
            extraParameters.keySet().removeAll(keys);
            return new ShooterTestConfig(false, false, new ArrayList(), new ArrayList(), networkTaskConfig.getCollectMode(), hosts, extraParameters, null, networkTaskConfig.getUrl(), networkTaskConfig.getRoamingMode(), networkTaskConfig.getRetryCount());
        }
        throw new MalformedURLException("No url found from parameters");
    }

    public ScoringTestConfig createUrlJob(NetworkTaskConfig networkTaskConfig, HashMap parameters) throws MalformedURLException {
        String host = (String) parameters.get("host");
        if (host != null) {
            ArrayList hosts = new ArrayList();
            Locale locale = Locale.ENGLISH;
            if (!host.toLowerCase(locale).startsWith("http://") && !host.toLowerCase(locale).startsWith("https://")) {
                hosts.add(new URL("http://" + host));
            } else {
                hosts.add(new URL(host));
            }
            HashMap extraParameters = new HashMap(parameters);
            // Same filtering as in createUrlTask, leaving only parameters outside keys.
            extraParameters.keySet().removeAll(keys);
            return new ScoringTestConfig(false, false, new ArrayList(), new ArrayList(), networkTaskConfig.getCollectMode(), hosts, extraParameters, null, networkTaskConfig.getUrl(), networkTaskConfig.getRoamingMode(), networkTaskConfig.getRetryCount());
        }
        throw new MalformedURLException("No url found from parameters");
    }
}

/*
 * Holds one set of configuration-update settings in final fields and tells, through matches,
 * whether two sets are the same. matches compares every field: the transitions by their ids in
 * order and the URL by its text. Any object that is not a CollectionStepConfig never matches.
 * CollectionTaskBuilder and CollectionTaskFactory read the getters to build the scheduled task,
 * and toStepConfig builds a set back from a task.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;

import java.net.URL;
import java.util.List;

import measurement.NodeRole;

/**
 * Settings of the configuration update ("update_configuration_manager"), in the order the
 * mappers give them: whether it runs and how often, the configuration's folder (dqatype) and
 * portal URL, its transitions, version, campaign, log level, licence state, forced-HTTP flag, the
 * client's enabled flag, cluster role, roaming mode, group and the default configuration's
 * version. All fields take part in matches().
 */
public class CollectionStepConfig implements Matchable {
    private final boolean enabled;
    private final int updateInterval;
    private final String name;
    private final URL url;
    /**
     * Kept as given, not copied; it may be null, and a null list only matches another null list.
     */
    private final List<ConfigTransition> targets;
    private final long timeout;
    private final int interval;
    private final int limit;
    private final boolean wifiOnly;
    private final boolean roaming;
    private final boolean background;
    private final NodeRole criteria;
    private final RoamingMode roamingMode;
    private final int backoffMs;
    private final int retries;

    /**
     * Stores each argument as given, without checks, so a null name, URL or transition list is
     * kept as it is and left to matches to compare.
     */
    public CollectionStepConfig(boolean enabled, int updateInterval, String name, URL url, List<ConfigTransition> targets, long timeout, int interval, int limit, boolean wifiOnly, boolean roaming, boolean background, NodeRole criteria, RoamingMode roamingMode, int backoffMs, int retries) {
        this.enabled = enabled;
        this.updateInterval = updateInterval;
        this.name = name;
        this.url = url;
        this.targets = targets;
        this.timeout = timeout;
        this.interval = interval;
        this.limit = limit;
        this.wifiOnly = wifiOnly;
        this.roaming = roaming;
        this.background = background;
        this.criteria = criteria;
        this.roamingMode = roamingMode;
        this.backoffMs = backoffMs;
        this.retries = retries;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean matches(Matchable other) {
        // instanceof is false for null, so matches(null) answers false instead of throwing.
        if (!(other instanceof CollectionStepConfig)) {
            return false;
        }
        CollectionStepConfig config = (CollectionStepConfig) other;
        // The name is compared null-safely. The URL is compared by its string form rather than
        // URL.equals, which can resolve host names over the network. The two enums are compared by
        // identity, which is enough for enum constants.
        return this.enabled == config.enabled
                && this.updateInterval == config.updateInterval
                && (this.name == null ? config.name == null : this.name.equals(config.name))
                && (this.url == null ? config.url == null : config.url != null && this.url.toString().equals(config.url.toString()))
                && sameTargets(this.targets, config.targets)
                && this.timeout == config.timeout
                && this.interval == config.interval
                && this.limit == config.limit
                && this.wifiOnly == config.wifiOnly
                && this.roaming == config.roaming
                && this.background == config.background
                && this.criteria == config.criteria
                && this.roamingMode == config.roamingMode
                && this.backoffMs == config.backoffMs
                && this.retries == config.retries;
    }

    // Two transition lists match when they hold the same ids in the same order.
    private static boolean sameTargets(List<ConfigTransition> first, List<ConfigTransition> second) {
        // Two null lists match. A null list and an empty one do not.
        if (first == null || second == null) {
            return first == second;
        }
        // For example, transitions with ids [3, 7] match [3, 7]; [7, 3] fails at index 0; [3]
        // fails here on size before any id is read.
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            // getId returns an int, so == compares the id values themselves.
            if (first.get(i).getId() != second.get(i).getId()) {
                return false;
            }
        }
        return true;
    }

    public int getUpdateInterval() {
        return this.updateInterval;
    }

    public String getName() {
        return this.name;
    }

    public URL getUrl() {
        return this.url;
    }

    public List<ConfigTransition> getTargets() {
        // Returns the held list itself, so a change made through it also changes what matches
        // compares.
        return this.targets;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getLimit() {
        return this.limit;
    }

    public boolean isWifiOnly() {
        return this.wifiOnly;
    }

    public boolean isRoaming() {
        return this.roaming;
    }

    public boolean isBackground() {
        return this.background;
    }

    public NodeRole getCriteria() {
        return this.criteria;
    }

    public RoamingMode getRoamingMode() {
        return this.roamingMode;
    }

    public int getBackoffMs() {
        return this.backoffMs;
    }

    public int getRetries() {
        return this.retries;
    }
}

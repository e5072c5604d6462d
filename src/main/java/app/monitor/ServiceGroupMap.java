/*
 * Probe config that pairs a GpsConfiguration with a map from StopReason keys to KpiEventMatcher
 * values. findGroupForKey searches the matchers' event types to find the group key for a given
 * reason. matches compares all four settings.
 */
package app.monitor;

import lifecycle.StopReason;

import gps.configuration.GpsConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ServiceGroupMap extends BaseProbeConfig {

    private final GpsConfiguration state;
    private final HashMap entries;

    /**
     * Any other type gives false. Entries are compared by map content, so both maps must be
     * non-null.
     */
    @Override
    public boolean matches(Matchable other) {
        if (other instanceof  ServiceGroupMap) {
            ServiceGroupMap value = (ServiceGroupMap) other;
            // The state is compared by equality, and the entries by map equality.
            return enabled == value.isEnabled()
                    && Objects.equals(state, value.getState())
                    && priority == value.priority
                    && entries.equals(value.entries);
        }
        return false;
    }

    /**
     * The default instance is disabled, with priority 0, a fresh GpsConfiguration and an empty
     * map.
     */
    public ServiceGroupMap() {
        super(false, 0);
        state = new GpsConfiguration();
        entries = new HashMap();
    }

    /**
     * HashMap iteration order is not defined, so when several matchers contain the key, which
     * group is returned is arbitrary. Null entries, null matchers and null type lists are skipped,
     * and the result is null when nothing matches.
     */
    public StopReason findGroupForKey(StopReason key) {
        for (Map.Entry<StopReason, KpiEventMatcher>
                i : (Set<Map.Entry<StopReason, KpiEventMatcher>>) entries.entrySet()) {
            if (i != null
                    && i.getValue() != null
                    && i.getValue().getEventTypes() != null
                    && i.getValue().getEventTypes().contains(key)) {
                return i.getKey();
            }
        }
        return null;
    }

    /**
     * Returns the live map, so a caller's changes alter both lookups and matches().
     */
    public HashMap getEntries() {
        return entries;
    }

    public GpsConfiguration getState() {
        return state;
    }

    public ServiceGroupMap(boolean enabled, GpsConfiguration state, int priority, HashMap entries) {
        super(enabled, priority);
        this.state = state;
        this.entries = entries;
    }
}

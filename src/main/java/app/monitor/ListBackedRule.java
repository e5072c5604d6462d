package app.monitor;

import java.util.List;
import java.util.Objects;

import gps.configuration.GpsConfiguration;

/**
 * The gateway provider's configuration: the gateway types to query, as the agent configuration
 * lists them (null: the provider's defaults). It is built only with that list, so a provider
 * given one is enabled; its KPIs take the default GPS collection.
 */
public class ListBackedRule implements KpiProviderConfig {
    private final List<String> items;

    public ListBackedRule(List<String> items) {
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public GpsConfiguration createCollector() {
        return new GpsConfiguration();
    }

    @Override
    public boolean isSameConfig(KpiProviderConfig other) {
        return other instanceof ListBackedRule && Objects.equals(items, ((ListBackedRule) other).items);
    }
}

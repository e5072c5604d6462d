package app.monitor;

import gps.configuration.GpsConfiguration;

import java.util.List;
import java.util.Objects;

/**
 * The gateway provider's configuration: the gateways it queries, as equalone_config lists them. No
 * setting of the portal or the user turns it off.
 */
public class ListBackedRule implements Rule2 {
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
    public boolean isSameConfig(Rule2 other) {
        return other instanceof ListBackedRule && Objects.equals(items, ((ListBackedRule) other).items);
    }
}

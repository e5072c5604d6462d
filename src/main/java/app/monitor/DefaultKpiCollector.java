/*
 * Adds no behaviour of its own; it passes configs, mapper and comparator straight to
 * ConfigurableList.
 */
package app.monitor;

import java.util.List;

public class DefaultKpiCollector extends ConfigurableList {

    public DefaultKpiCollector(List configs, List mapper, ValueEquality configIdentityComparator) {
        super(configs, mapper, configIdentityComparator);
    }
}

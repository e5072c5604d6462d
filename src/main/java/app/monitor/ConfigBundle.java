/*
 * Immutable holder that groups listener settings, a roaming rule config and an item set. Each is
 * set once by the constructor and exposed through the getters getProbe, getStore and getReporter.
 */
package app.monitor;

public class ConfigBundle {
    private final ListenerSettings probe;
    private final RoamingRuleConfig store;
    private final ItemSet reporter;

    public ConfigBundle(ListenerSettings probe, RoamingRuleConfig store, ItemSet reporter) {
        this.probe = probe;
        this.store = store;
        this.reporter = reporter;
    }

    public ListenerSettings getProbe() {
        return probe;
    }

    public RoamingRuleConfig getStore() {
        return store;
    }

    public ItemSet getReporter() {
        return reporter;
    }
}

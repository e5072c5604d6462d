package app.monitor;

import java.util.List;

/**
 * A configuration transition as the agent keeps it: the server's id and its filters, which
 * TransitionEvaluator checks to decide whether a configuration update must run.
 */
public class ConfigTransition {
    private final int id;
    private final List<RequestInfo> filters;

    public ConfigTransition(int id, List<RequestInfo> filters) {
        this.id = id;
        this.filters = filters;
    }

    public int getId() {
        return this.id;
    }

    public List<RequestInfo> getFilters() {
        return this.filters;
    }
}

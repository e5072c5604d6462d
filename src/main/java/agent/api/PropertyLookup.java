package agent.api;

/**
 * Looks up a KPI field's overloaded value by namespace and name; null when none is set. The
 * settings binder hands one over a remote KpiOverloadInterface.
 */
public interface PropertyLookup {

    String resolve(String namespace, String name);
}

package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * A KPI provider's configuration (ConditionSet holds one of each class): whether the provider
 * runs, the GPS collection its KPIs take, and whether another configuration is the same, so that
 * KpiProviderService rebuilds only the providers whose configuration changed.
 */
public interface KpiProviderConfig {
    boolean isEnabled();

    GpsConfiguration createCollector();

    boolean isSameConfig(KpiProviderConfig other);
}

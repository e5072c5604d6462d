package kpi;

/**
 * The measures the agent's information service can be asked for (InformationProvider.createKpis);
 * the service receives them by their ordinal.
 */
public enum KpiType {
    WIFI,
    RADIO,
    NETWORK_TECHNOLOGY
}

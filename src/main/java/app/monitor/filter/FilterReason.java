package app.monitor.filter;

/**
 * Why a scenario step may not run (or ran for nothing): the reason a {@code NetworkTypeResult}
 * carries. NONE goes with an unknown (passing) result; the priorities and the step's termination
 * code are read from it.
 */
public enum FilterReason {
    NONE,
    CANCELED,
    NO_EVENT_RECEIVED,
    NETWORK_NO_SIM_AVAILABLE,
    NETWORK_AIRPLANE_MODE,
    NO_NETWORK_STATUS,
    ROAMING_MODE_ENABLED,
    WIFI_MODE_ENABLED,
    SCREEN_IS_TURNED_ON,
    DATA_NOT_AVAILABLE,
    DATA_NOT_AVAILABLE_FROM_DETAILED,
    DATA_DISABLED_BY_USER,
    DATA_DISABLED_BY_DATA_SAVER,
    DATA_DISABLED_BY_DOZE_MODE,
    FILTERS_CONDITIONS_NOT_MET,
    OUTSIDE_ACTIVE_PERIOD
}

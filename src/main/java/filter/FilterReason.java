package filter;

/**
 * Why a scheduled test is not run now, as the test filters return it in a NetworkTypeResult;
 * NONE when nothing holds it back. The test runner keeps it as the reason a test ended
 * (NetworkConditionPriority gives each reason its end priority).
 */
public enum FilterReason {
    NONE,
    CANCELED,
    NETWORK_NO_SIM_AVAILABLE,
    NETWORK_AIRPLANE_MODE,
    NO_NETWORK_STATUS,
    ROAMING_MODE_ENABLED,
    SCREEN_IS_TURNED_ON,
    WIFI_MODE_ENABLED,
    DATA_NOT_AVAILABLE,
    DATA_NOT_AVAILABLE_FROM_DETAILED,
    DATA_DISABLED_BY_USER,
    DATA_DISABLED_BY_DATA_SAVER,
    DATA_DISABLED_BY_DOZE_MODE,
    FILTERS_CONDITIONS_NOT_MET,
    OUTSIDE_ACTIVE_PERIOD
}

/*
 * Gives 5 for the eleven listed reasons and 1 for every other FilterReason.
 */
package app.monitor;

import app.monitor.filter.FilterReason;

/**
 * Priority for each value in {@link FilterReason}
 */

public class NetworkConditionPriority implements ValueSource {

    @Override
    public int getValue(FilterReason reason) {
        // A null reason throws NullPointerException here, because the switch is on an enum.
        switch (reason) {
            case NETWORK_NO_SIM_AVAILABLE:
            case NETWORK_AIRPLANE_MODE:
            case DATA_DISABLED_BY_USER:
            case DATA_DISABLED_BY_DATA_SAVER:
            case ROAMING_MODE_ENABLED:
            case SCREEN_IS_TURNED_ON:
            case WIFI_MODE_ENABLED:
            case DATA_DISABLED_BY_DOZE_MODE:
            case FILTERS_CONDITIONS_NOT_MET:
            case OUTSIDE_ACTIVE_PERIOD:
            case NO_NETWORK_STATUS:
                return 5;

            default:
                return 1;
        }
    }
}

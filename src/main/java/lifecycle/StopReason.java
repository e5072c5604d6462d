package lifecycle;

/**
 * The agent's events: what a manager hears (KPI providers subscribe to them) and why it stops
 * (BaseManager.doStop).
 */
public enum StopReason {
    AGGREGATED_KPI,
    AGGREGATE_BEARER_CHANGED,
    AGGREGATE_DATA_STATE_CHANGED,
    BATTERY_LEVEL_CHANGED,
    BATTERY_POWER_MODE_CHANGE,
    BATTERY_PROTECTION_MODE_ACTIVATED,
    BATTERY_STATE_CHANGED,
    DEVICE_POWER_OFF,
    DQA_CONFIGURATION_HAS_CHANGED,
    DQA_STOPPED_OR_KILLED,
    EVENT_APP_USAGE,
    EVENT_APP_VOLUME,
    GLS_ACTIVITY_CHANGE,
    LIMITED_MODE,
    RADIO_BEARER_CHANGED,
    RADIO_DATA_STATE_CHANGED,
    RADIO_LOCATION_CHANGED,
    RADIO_NETSTAT_CHANGED,
    RADIO_RSSI_CHANGED,
    RADIO_UPDATED,
    RESERVED_ALARM_TBM,
    ROAMING_PROTECTION_MODE,
    SCHEDULING_PROTECTION_MODE,
    SCREEN_OFF,
    SCREEN_ON,
    SCREEN_STATE_CHANGED,
    VOICE_CALL_ENDED_NO_VSC,
    VOICE_CALL_HANGUP,
    VOICE_CALL_STARTED,
    VOICE_CALL_STATE_CHANGED,
    WIFI_RSSI_CHANGED,
    WIFI_STATUS_CHANGED;

    /**
     * The event's code, the key of its value in a TBM KPI's part: no caller gives another number
     * than its place in this list.
     */
    public int getCode() {
        return ordinal();
    }

    /** The event of a code (a trigger's id in the portal's configuration); null for none. */
    public static StopReason fromId(int code) {
        return code >= 0 && code < values().length ? values()[code] : null;
    }
}

package power;

/**
 * The battery's power state, as the battery protection rule reads it from BatteryManager's status.
 */
public enum PowerState {
    UNKNOWN,
    CHARGING,
    DISCHARGING,
    FULL
}

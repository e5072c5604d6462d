package app.monitor;

/**
 * What the battery charges from, as BatteryMonitor reads it from the battery broadcast's plug
 * extra: the mains (AC), USB, or not known (unplugged or another source).
 */
public enum PowerMode {
    UNKNOWN,
    AC,
    USB
}

package app.monitor;

/**
 * The kernel as the managers hold it (weakly) to have it start again, as the debug manager does
 * once it has left safe mode.
 */
public interface DeviceConfig {
    void restart();
}

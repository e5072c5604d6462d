package app.monitor;

/**
 * Hears a log line that a LogcatMonitor listener's pattern matched: when it was read and the line.
 */
public interface EventCallback {
    void onEvent(long timestamp, String line);
}

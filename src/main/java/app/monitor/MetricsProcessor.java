/*
 * A component with a priority that can be started and stopped.
 */
package app.monitor;

public interface MetricsProcessor {
    Integer getPriority();

    void start();

    void stop();
}

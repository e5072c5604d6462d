/*
 * Start and stop hooks for a component that runs between the two calls.
 */
package app.monitor;

public interface Lifecycle2 {
    void start();

    void stop();
}

/*
 * Declares start and stop notifications, each given the ContextHolder involved.
 */
package app.monitor;

public interface TaskCallback
{
    void onStart(ContextHolder service);
    void onStop(ContextHolder service);
}

/*
 * Contract for running a task that reports to a TaskListener, and for stopping it.
 */
package app.monitor;

public interface TaskExecutor {

    void executeTask(TaskListener taskListener);

    void stop();
}

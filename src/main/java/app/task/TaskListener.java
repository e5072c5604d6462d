/*
 * Receives the executor's switches between active and inactive.
 */
package app.task;

public interface TaskListener {

    void onActive();

    void onInactive();
}

/*
 * Single sink for throwables that the task executor catches.
 */
package app.task;

public interface ErrorHandler {
    void onError(Throwable thr);
}

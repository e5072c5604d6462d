/*
 * A Runnable carrying a cancel flag guarded by its own lock; newTaskFor wraps the task and a
 * result value in a CancellableFutureTask.
 */
package app.monitor;

import java.util.concurrent.RunnableFuture;

public abstract class CancellableTask implements Runnable {
    private boolean cancelled;

    public CancellableTask() {
        cancelled = false;
    }

    public RunnableFuture newTaskFor(Object value) {
        return new CancellableFutureTask(this, value);
    }

    public synchronized void cancel() {
        cancelled = true;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }
}

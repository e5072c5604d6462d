/*
 * Extends ThreadPoolExecutor with a rejection handler that only logs, a submit variant that sends
 * task exceptions to a callback, task-specific futures for CancellableTask runnables, and a log of
 * how many queued tasks shutdownNow drops.
 */
package app.monitor;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import logging.Log2;
public class ExtendedThreadPoolExecutor extends ThreadPoolExecutor {

    private static final String TAG = "ThreadPoolExecutorExtended";

    /**
     * Core size 0, maximum 1 and an unbounded queue: at most one worker thread runs tasks one at a
     * time in submission order, and it ends after 60 seconds idle; the next submit starts a new
     * one.
     */
    public ExtendedThreadPoolExecutor() {
        this(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * An Exception from the task reaches the callback on the worker thread, and the Future then
     * completes normally with null; an Error is not caught and fails the Future instead.
     */
    public Future submitWithErrorCallback(final Runnable pTask, final ErrorCallback pCallback) {
        return super.submit(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    pTask.run();
                } catch (Exception pE) {
                    pCallback.onError(pE);
                }
                return null;
            }
        });
    }

    private ExtendedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public ExtendedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        // Rejected tasks are only logged; they are neither run nor rethrown.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                Log2.d(TAG, "Rejected execution due to " + threadPoolExecutor);
            }
        });
    }

    @Override
    protected RunnableFuture newTaskFor(Runnable runnable, Object value) {
        // submit(Runnable) reaches this overload, so a CancellableTask supplies its own
        // RunnableFuture. Callable submissions, including submitWithErrorCallback, go through the
        // other newTaskFor and skip this.
        if (runnable instanceof CancellableTask) {
            return ((CancellableTask) runnable).newTaskFor(value);
        }
        return super.newTaskFor(runnable, value);
    }

    @Override
    public List shutdownNow() {
        // The returned list holds the tasks that were queued but never started.
        List runnable = super.shutdownNow();
        Log2.warn(TAG, "Will shutdown now " + runnable.size()+ " Runnable");
        return runnable;
    }

    public interface ErrorCallback {
        void onError(Exception pE);
    }
}

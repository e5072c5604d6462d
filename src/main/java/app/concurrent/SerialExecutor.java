/*
 * Executor whose post and submit calls each replace a shared tail with the result of calling i on
 * the previous tail, passing the wrapped ExecutorService and the work. The lock makes each
 * read-and-replace of tail atomic, so successive calls see each other's results in call order.
 * execute never reads or updates tail and hands the command straight to the ExecutorService.
 */
package app.concurrent;

import ec.l;
import ec.o_2;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SerialExecutor implements Executor {
    private final Object lock = new Object();
    private l tail = o_2.e(null);
    private final ExecutorService executor;

    /**
     * Package-private, so only code in app.concurrent can create one.
     */
    SerialExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public l post(Runnable runnable) {
        synchronized (lock) {
            tail = tail.i(executor, task -> {
                runnable.run();
                return o_2.e(null);
            });
            return tail;
        }
    }

    /**
     * A checked exception from the callable, or a failed cast of its result to l, is rethrown as
     * is.
     */
    public l submit(Callable callable) {
        synchronized (lock) {
            tail = tail.i(executor, task -> {
                try {
                    return (l) callable.call();
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            });
            return tail;
        }
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    // Rethrows the given throwable unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

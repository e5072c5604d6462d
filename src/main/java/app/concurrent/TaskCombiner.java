/*
 * Attaches one shared callback to both inputs through an executor that runs it inline on the
 * calling thread, and returns the a() value of an m built from b's b().
 */
package app.concurrent;

import ec.b;
import ec.c;
import ec.l;
import ec.m;
import ec.o_2;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskCombiner {

    private static final Executor directExecutor = Runnable::run;

    public static l combine(l task1, l task2) {
        b taskCancellationSource = new b();
        m taskSource = new m(taskCancellationSource.b());
        AtomicBoolean firstFailed = new AtomicBoolean(false);

        c continuation = task -> {
            if (task.o()) {
                taskSource.e(task.k());
            } else if (task.j() != null) {
                taskSource.d(task.j());
            } else if (firstFailed.getAndSet(true)) {
                taskCancellationSource.a();
            }
            return o_2.e(null);
        };

        task1.i(directExecutor, continuation);
        task2.i(directExecutor, continuation);

        return taskSource.a();
    }
}

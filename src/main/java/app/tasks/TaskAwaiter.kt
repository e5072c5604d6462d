/*
 * Turns an ec.l task into a suspending call: a task whose n() is already true is resolved at once,
 * and otherwise the coroutine suspends until the listener added through c() resumes it.
 */
package app.tasks

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {
    suspend fun <T> await(task: ec.l<T>): T {
        return awaitCancellable<T>(task, null)
    }

    private suspend fun <T> awaitCancellable(task: ec.l<T>, token: ec.b?): T {
        if (task.n()) {
            val exception = task.j()
            // A non-null j() takes priority over m(); when m() is true a CancellationException is
            // thrown, and only after both checks is k() returned.
            return when {
                exception != null -> throw exception
                task.m() -> throw CancellationException("Task $task was cancelled normally.")
                else -> task.k()
            }
        }

        return suspendCancellableCoroutine { cont ->
            task.c(DirectExecutor, ec.f<T> { task ->
                val exception = task.j()
                // Checks run in the same order as the early path, but m() cancels the continuation
                // instead of throwing.
                when {
                    exception != null -> cont.resumeWithException(exception)
                    task.m() -> cont.cancel()
                    else -> cont.resume(task.k())
                }
            })

            // With a token, cancelling the suspended coroutine also calls a() on it.
            token?.let { ct ->
                cont.invokeOnCancellation { ct.a() }
            }
        }
    }
}

/*
 * Runs block and, if it is still running after timeout milliseconds, calls onTimeout without
 * cancelling block, then returns block's result.
 */
package app.util2

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun <T> runWithTimeout(
    timeout: Long,
    onTimeout: suspend () -> Unit,
    block: suspend () -> T
): T {
    return coroutineScope {
        val timedOut = AtomicBoolean(false) // Set once onTimeout() starts, so the timeout job is no longer cancelled

        val deferred = async(start = CoroutineStart.DEFAULT) {
            block()
        }

        val timeoutJob = launch(start = CoroutineStart.LAZY) {
            delay(timeout)
            if (timedOut.compareAndSet(false, true)) {
                onTimeout()
            }
        }

        timeoutJob.start()

        try {
            deferred.await()
        } finally {
            // On completion the timeout job is cancelled only if onTimeout has not begun. This way
            // a started onTimeout runs to its end, and coroutineScope waits for it before
            // returning.
            if (!timedOut.get()) {
                timeoutJob.cancel()
            }
        }
    }
}

/*
 * Runs work off the main thread and hands the result back to it. submit calls onPrepare on the
 * caller's thread, then queues doInBackground on this instance's single worker thread, so
 * submissions run one after another. The worker posts onPostExecute to the main looper and waits
 * for it, so the returned Future completes only after onPostExecute has run. Waiting on that
 * Future from the main thread therefore never returns.
 */
package app.task2

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

abstract class BackgroundTask {
    enum class TaskState {
        PENDING,
        RUNNING,
        FINISHED
    }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var state: TaskState = TaskState.PENDING

    protected open fun onPrepare() {}

    protected abstract fun doInBackground(vararg data: Any?): Any?

    protected abstract fun onPostExecute(result: Any?)

    fun submit(vararg params: Any?): Future<Any?> {
        state = TaskState.PENDING
        onPrepare()
        return executor.submit(Callable<Any?> { executeAndWait(this, params) })
    }

    private companion object {
        // Blocks the worker thread until onPostExecute has run on the main thread.
        fun executeAndWait(task: BackgroundTask, data: Array<out Any?>): Any? {
            task.state = TaskState.RUNNING
            val result = task.doInBackground(*data)
            val latch = CountDownLatch(1)
            task.mainHandler.post {
                finishOnMain(task, result, latch)
            }
            latch.await()
            return result
        }

        fun finishOnMain(task: BackgroundTask, result: Any?, latch: CountDownLatch) {
            task.onPostExecute(result)
            // FINISHED is set after onPostExecute returns and before the worker is released.
            task.state = TaskState.FINISHED
            latch.countDown()
        }
    }
}

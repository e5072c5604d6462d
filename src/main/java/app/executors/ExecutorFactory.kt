package app.executors

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Builds the background executors of [AppExecutors]: one thread for disk work, a pool for the
 * network, one thread for serial tasks.
 */
object ExecutorFactory {

    private const val NETWORK_THREADS = 3

    /** An executor whose task failures can be reported to an error handler. */
    interface Attachable {
        fun attach(handler: ConsoNavController)
    }

    @JvmStatic
    fun diskIO(): Executor = ReportingExecutor(Executors.newSingleThreadExecutor(threads("diskIO")))

    @JvmStatic
    fun networkIO(): Executor = ReportingExecutor(Executors.newFixedThreadPool(NETWORK_THREADS, threads("networkIO")))

    @JvmStatic
    fun serialExecutor(): Executor = Executors.newSingleThreadExecutor(threads("serial"))

    private fun threads(name: String): ThreadFactory {
        val count = AtomicInteger()
        return ThreadFactory { r -> Thread(r, "$name-${count.incrementAndGet()}") }
    }

    /** Runs each task on the wrapped executor; a task's failure goes to the attached handler. */
    private class ReportingExecutor(private val delegate: ExecutorService) : Executor, Attachable {
        @Volatile
        private var handler: ConsoNavController? = null

        override fun attach(handler: ConsoNavController) {
            this.handler = handler
        }

        override fun execute(command: Runnable) {
            delegate.execute {
                try {
                    command.run()
                } catch (t: Throwable) {
                    handler?.onError(t) ?: throw t
                }
            }
        }
    }
}

package app.executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * AppExecutor implementation.
 * - This overrides [onError] method to give to the error handler, if any, all errors happening in this AppExecutors.
 *
 * @property [diskIO] an executor to be used for diskIO,
 * default value : [ExecutorFactory.diskIO]
 * @property [networkIO] an executor to be used for networkIO,
 * default value : [ExecutorFactory.networkIO]
 * @property [serialThread] an executor to be used for serial tasks,
 * default value : [ExecutorFactory.serialExecutor]
 * @property [mainThread] an executor to come back on mainThread (UI),
 * default value : [MainThreadExecutor]
 */
class AppExecutors(
    override val diskIO: Executor = ExecutorFactory.diskIO(),
    override val networkIO: Executor = ExecutorFactory.networkIO(),
    private val serialThread: Executor = ExecutorFactory.serialExecutor(),
    override val mainThread: Executor = MainThreadExecutor()
) : ExecutorProvider, ConsoNavController {

    private var errorHandler: ConsoNavController? = null

    /**
     * Only executors that implement ExecutorFactory.Attachable are attached, so their errors reach
     * onError; serialThread and mainThread are never attached.
     */
    init {
        if (diskIO is ExecutorFactory.Attachable) {
            diskIO.attach(this)
        }
        if (networkIO is ExecutorFactory.Attachable) {
            networkIO.attach(this)
        }
    }

    /**
     * Errors go to errorHandler when one is set; with none set, they are dropped.
     */
    override fun onError(t: Throwable) {
        errorHandler?.onError(t)
    }


    /**
     * Posts each command to the main looper's queue, so it always runs later on the UI thread,
     * never inline, even when called from the main thread.
     */
    private class MainThreadExecutor : Executor {
        private val handler: Handler = Handler(Looper.getMainLooper());

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    companion object {

        private val logger = org.slf4j.LoggerFactory.getLogger(AppExecutors::class.java)
        /**
         * Runs each task inline on the calling thread and swallows any Throwable, so callers never
         * see a failure.
         */
        private val directExecutor = Executor { runSafely(it) }

        // Runs the command on the calling thread and swallows any error.
        private fun runSafely(command: Runnable) {
            try {
                command.run()
            } catch (ignored: Throwable) {
            }
        }

        /**
         * All four executors run inline on the caller's thread, so this instance never switches
         * threads.
         */
        @JvmField
        val defaultInstance = AppExecutors(
            diskIO = directExecutor,
            networkIO = directExecutor,
            serialThread = directExecutor,
            mainThread = directExecutor
        )
    }
}

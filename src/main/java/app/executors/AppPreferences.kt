package app.executors

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * The application's data cache executors (SelfcareApplication.dataCache): cache work runs one
 * task at a time in order, background jobs on a pool, coroutines on their own pool.
 */
class AppPreferences {

    /** Runs cache work one task at a time, in the order given. */
    val executor: Executor = Executors.newSingleThreadExecutor()

    private val background: ExecutorService = Executors.newCachedThreadPool()

    private val coroutines: ExecutorService = Executors.newFixedThreadPool(2)

    fun executor(): Executor = executor

    fun backgroundExecutor(): Executor = background

    fun coroutineExecutor(): ExecutorService = coroutines

    /** The coroutine context of background work, on the coroutines' pool. */
    val backgroundContext: CoroutineContext by lazy { coroutines.asCoroutineDispatcher() }
}

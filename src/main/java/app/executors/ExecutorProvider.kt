package app.executors

import java.util.concurrent.Executor

/** The executors the app's work runs on: disk, network and the main (UI) thread. */
interface ExecutorProvider {
    val diskIO: Executor
    val networkIO: Executor
    val mainThread: Executor
}

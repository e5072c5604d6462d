package app.executors

/** Receives the errors thrown by tasks run on the app's executors. */
interface ConsoNavController {
    fun onError(t: Throwable)
}

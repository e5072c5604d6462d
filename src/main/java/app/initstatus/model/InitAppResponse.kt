package app.initstatus.model

/**
 * What the app-init call leaves to keep: the server and device timestamps of the answer and the
 * poll settings, when the answer has them.
 */
internal data class InitAppResponse(
    val polls: TimeRange,
    val nps: NpsRedirect?,
)

package speedtest2

/**
 * Where a speed test stands, as the progress listener reports it: launched, measuring one
 * direction, then ended (with or without error) or cancelled.
 */
enum class SpeedTestStep {
    NOT_LAUNCHED,
    STARTED,
    DOWNLOAD,
    UPLOAD,
    ENDED,
    ENDED_WITH_ERROR,
    CANCELLED;

    /** The test has run to its end, successfully or not; a cancelled test is not finished. */
    val isFinished: Boolean
        get() = this == ENDED || this == ENDED_WITH_ERROR

    val isError: Boolean
        get() = this == ENDED_WITH_ERROR

    /** The test is running: started or measuring a direction. */
    val isActive: Boolean
        get() = this == STARTED || this == DOWNLOAD || this == UPLOAD
}

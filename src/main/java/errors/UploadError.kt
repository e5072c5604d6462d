package errors

/**
 * Why an upload of the stored realtime tags failed: [Throttled] (the last report is too recent:
 * nothing is sent now) is [Retryable]: the upload is enqueued again, after the throttle delay.
 */
sealed class UploadError {
    sealed class Retryable : UploadError()

    object Throttled : Retryable()
}

package errors

/**
 * Why an upload of the stored realtime tags failed: [Retryable] (a network or server failure: the
 * upload is enqueued again) or [Throttled] (the last report is too recent: nothing is sent).
 */
sealed class UploadError {
    object Retryable : UploadError()

    object Throttled : UploadError()
}

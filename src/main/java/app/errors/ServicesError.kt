package app.errors

/**
 * Errors of the services' web calls that carry no answer of the server's own.
 */
sealed class ServicesError {
    /** The call succeeded but its answer had no body. */
    data class EmptyResponse(val message: String) : ServicesError()
}

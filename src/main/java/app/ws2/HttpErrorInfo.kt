package app.ws2

/**
 * An error a web service answered, as its report shows it: whether the HTTP status goes with it,
 * and the value that names it.
 */
interface HttpErrorInfo {
    fun includeHttpError(): Boolean

    fun toErrorValue(): String
}

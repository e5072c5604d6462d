package app.error

/**
 * Why the tutorials could not be shown; [code] is what the CDN result table stores in error_type.
 */
enum class TutorialErrorType(val code: String) {
    NOT_FOUND("NOT_FOUND"),
    LOAD_FAILED("LOAD_FAILED");

    override fun toString(): String = code
}

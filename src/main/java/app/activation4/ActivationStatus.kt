package app.activation4

/**
 * Where a step of the activation timeline stands: done, in progress, failed, or still to come.
 */
enum class ActivationStatus {
    SUCCESS,
    CURRENT,
    FAIL,
    FUTURE
}

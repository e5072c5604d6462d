package errors

/**
 * Thrown when a value is read before anything has provided it (e.g. a CompositionLocal read
 * outside its provider).
 */
class UninitializedException(message: String) : IllegalStateException(message)

package auth.errors

/**
 * An error of the rescue-media (backup e-mail / mobile) web services: the service's code and
 * message.
 */
data class SecurityError(
    val errorCode: String?,
    val errorMessage: String?,
)

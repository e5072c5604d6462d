package auth.errors

/**
 * An error of the password web service: the mapped code, the raw code the service sent and its
 * message.
 */
data class PasswordError(
    val errorCode: PasswordErrorCode,
    val code: String?,
    val errorMessage: String?,
)

package authmodel

/**
 * A sign-in error: its type and, when the server sent them, its code and message.
 */
data class AuthError(val errorType: AuthErrorType, val errorMessage: String? = null, val errorCode: String? = null) {

    val type: AuthErrorType get() = errorType

    companion object {
        /** The error the CAS server answered with [code] and [message]. */
        fun fromCode(code: String?, message: String?): AuthError = AuthError(AuthErrorType.fromCode(code), message, code)
    }
}

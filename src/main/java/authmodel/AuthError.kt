package authmodel

/**
 * A sign-in error: its type and, when the server sent one, its message.
 */
data class AuthError(val errorType: AuthErrorType, val message: String? = null) {

    val type: AuthErrorType get() = errorType

    companion object {
        /** The error the CAS server answered with [code] and [message]. */
        fun fromCode(code: String?, message: String?): AuthError = AuthError(AuthErrorType.fromCode(code), message)
    }
}

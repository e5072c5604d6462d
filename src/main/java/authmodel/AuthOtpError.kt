package authmodel

/**
 * Why a one-time-code call failed.
 */
sealed class AuthOtpError {

    /** The server answered an error code, or the answer could not be used ([errorCode] says why). */
    data class DataErrorWithCode(val errorCode: String?, val errorMessage: String?) : AuthOtpError()

    /** The server answered an error text to show as it is. */
    data class TextError(val errorMessage: String?) : AuthOtpError()

    /** The server answered a failure without an error code. */
    object EmptyErrorCode : AuthOtpError()

    /** Too many wrong codes: the medium is blocked. */
    object Blocked : AuthOtpError()
}

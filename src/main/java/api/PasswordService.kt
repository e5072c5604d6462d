package api

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult

/** The password web services of the sign-in SDK: the password rules and the password change. */
interface PasswordService {

    /** The rules a new password must follow (on success, the list of rules). */
    suspend fun fetchPasswordRules(): DataResult<*, DataError<*>>

    suspend fun changePassword(
        login: String,
        oldPassword: String,
        newPassword: String,
        confirmPassword: String
    ): DataResult<*, DataError<*>>

    /** [listener] is told of each password changed through these services. */
    fun addListener(listener: listener.PasswordListener)

    /** Asks for a password reset of [login], the new password sent through [channel]. */
    suspend fun resetPassword(login: String, channel: String): DataResult<*, DataError<*>>

    /** Sets [login]'s new password once the code sent to reset it was validated. */
    suspend fun setPasswordAfterReset(login: String, newPassword: String): DataResult<*, DataError<*>>

    /** The media a code to reset [login]'s password can be sent to (on success, the list of media). */
    suspend fun getOtpMediasToResetPassword(login: String): DataResult<*, DataError<*>>

    /** Sends a code to reset [login]'s password through [media] (on success, where it went). */
    suspend fun generateOtpToResetPassword(login: String, media: com.dalrera.android.services.authent.model.OTPMedia): DataResult<*, DataError<*>>

    /** Checks the code sent to reset [login]'s password. */
    suspend fun validateOtpToResetPassword(login: String, code: String): DataResult<*, DataError<*>>
}

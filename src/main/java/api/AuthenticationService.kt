package api

import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import model.LoginResult

/**
 * The sign-in services the app calls: signing in with a login and password (a CAS token), the
 * login check (kept for the app's session), the OTP step of a sign-in, and the user agent sent with
 * the calls.
 */
interface AuthenticationService {

    /** Forgets the login checks kept so far. */
    suspend fun clearCachedLogins()

    /** Forgets the login checks kept so far, as [clearCachedLogins]: once an account has changed, its login is checked again. */
    suspend fun reset() = clearCachedLogins()

    /**
     * Signs in: a token for good credentials, else the sign-in error. With [cachedFallback], a
     * refused or empty password is told apart as a wrong password or an unknown login.
     */
    suspend fun loginWithCredentials(
        login: String,
        password: String,
        cachedFallback: Boolean,
        keepLoggedIn: Boolean
    ): DataResult<*, DataError<*>>

    /** Whether [login] opens an account; a known answer is kept until [clearCachedLogins]. */
    suspend fun verifyAndCacheLogin(login: String): DataResult<LoginResult, DataError<*>>

    fun getUserAgent(): String?

    /** Sends the OTP code of a sign-in to [media]. */
    suspend fun generateOtpToLogin(login: String, password: String, media: OTPMedia): DataResult<out Any?, DataError<*>>

    /** Checks the OTP code of a sign-in; a token when it is right. */
    suspend fun validateOtpToLogin(login: String, password: String, otp: String): DataResult<out Any?, DataError<*>>
}

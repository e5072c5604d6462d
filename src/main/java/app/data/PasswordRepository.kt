/*
 * Suspending password calls: ask for a reset, check its code, read the rules for a country, set a
 * new password with a one-time secret, or change one by login.
 */
package app.data

import com.welvelia.android.selfcare.webservice.WebServiceException

interface PasswordRepository {
    /**
     * Each call may throw WebServiceException.
     */
    @Throws(WebServiceException::class)
    suspend fun requestPasswordReset(token: String): String?

    @Throws(WebServiceException::class)
    suspend fun checkResetCode(token: String, login: String): String?

    @Throws(WebServiceException::class)
    suspend fun getPasswordRules(token: String, countryCode: String): String?

    @Throws(WebServiceException::class)
    suspend fun resetPassword(token: String, otpSec: String?, login: String?, newPwd: String): String?

    @Throws(WebServiceException::class)
    suspend fun changePassword(login: String, password: String?): String?
}

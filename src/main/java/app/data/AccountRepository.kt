/*
 * Suspending account calls that hand back the server's answer as a nullable string.
 */
package app.data

import com.welvelia.android.selfcare.webservice.WebServiceException

interface AccountRepository {
    /**
     * The Throws annotations let Java callers catch WebServiceException, which Kotlin would not
     * otherwise declare on these methods.
     */
    @Throws(WebServiceException::class)
    suspend fun getAccountDetails(accountId: String): String?

    @Throws(WebServiceException::class)
    suspend fun updateAccount(accountId: String, newValue: String?): String?

    @Throws(WebServiceException::class)
    suspend fun changeEmail(accountId: String, email: String?): String?

    @Throws(WebServiceException::class)
    suspend fun logout(): String?

    @Throws(WebServiceException::class)
    suspend fun deleteAccount(): String?
}

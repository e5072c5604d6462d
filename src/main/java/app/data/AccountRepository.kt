package app.data

import com.welvelia.android.selfcare.webservice.WebServiceException

interface AccountRepository {
    @Throws(WebServiceException::class)
    suspend fun getAccountDetails(accountId: String): Any?

    @Throws(WebServiceException::class)
    suspend fun updateAccount(accountId: String, newValue: String): Any?

    @Throws(WebServiceException::class)
    suspend fun changeEmail(accountId: String, email: String): Any?

    @Throws(WebServiceException::class)
    suspend fun logout(): Any?

    @Throws(WebServiceException::class)
    suspend fun deleteAccount(): Any?
}

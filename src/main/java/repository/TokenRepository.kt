/*
 * Supplies and refreshes credentials, keeping them in a credentials DAO and tracking whether a
 * token has been obtained. getToken returns stored credentials when both parts are present.
 * Otherwise, depending on whether the API client matches cellular networks, it either waits for a
 * network callback or requests credentials directly from the content loader, storing them on
 * success. refreshToken obtains credentials through getToken, fetches a timed token with them,
 * stores it as the CAS token and emits it to billing details. The database, DAO and loader are
 * created lazily on first use.
 */
package repository

import app.network2.NetworkAvailabilityCallback
import app.resources.ServiceLocator
import app.ws2.StringPair
import app.ws2.TimedToken
import app.ws2.WsError
import app.ws2.WsError.DefaultWsError
import app.ws2.WsError.NetworkWsError
import app.ws2.WsError.NetworkWsError.NetworkErrorCode
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.DataResult.Failure
import com.dalrera.android.services.common.api.data.DataResult.Success
import kotlinx.coroutines.runBlocking
import network.NetworkMonitor
import provider.TokenProvider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TokenRepository(private val injector: ServiceLocator) : TokenProvider {
    private val database = lazy { injector.getDatabase() }
    /**
     * Set true after either fetch path saves credentials, and overwritten by every getCachedToken
     * call with whether the store holds credentials; hasFreshToken returns it unchanged.
     */
    private var tokenReceived: Boolean = false
    private val tokenStore = lazy { getDatabase().getCredentialsDao() }
    private val tokenService = lazy { injector.getContentLoader() }

    /**
     * A pair with either half null counts as absent, so getToken falls through to a fetch.
     */
    private fun isValidToken(token: StringPair) = token.first != null && token.second != null

    private fun getDatabase() = database.value
    private fun getTokenStore() = tokenStore.value
    private fun getTokenService() = tokenService.value

    private suspend fun fetchTokenSuspend(): DataResult<TimedToken, DataError<*>> {
        return when (val credentials = getToken()) {
            is Failure -> Failure(credentials.error)
            is Success -> {
                when (val result = getTokenService().fetchBody(credentials.result)) {
                    is Failure -> Failure(result.error)
                    is Success -> result.result.run {
                        if (this.isFault()) {
                            this.fault?.run { Failure(DataError.WsError(this)) } ?: Failure(DataError.WsError(WsError.DefaultWsError("Response not valid but no error found")))
                        } else {
                            // Only a non-null CAS token replaces the stored one; otherwise a "Null
                            // response" failure is returned and the store is left untouched.
                            this.cas?.let {
                                getTokenStore().replaceCasToken(it)
                                Success(it)
                            } ?: Failure(DataError.WsError(WsError.DefaultWsError("Null response")))

                        }
                    }
                }
            }
        }
    }

    private fun fetchBlocking(): DataResult<StringPair, DataError<*>> {
        // The wait ends when the latch reaches zero or after 5000 ms, and the monitor is
        // unregistered in both cases.
        val latch = CountDownLatch(1)
        val callback = NetworkAvailabilityCallback(injector, latch)
        val monitor = NetworkMonitor(injector.getAppContext(), arrayOf(0), callback, true)
        latch.await(5000, TimeUnit.MILLISECONDS)
        monitor.unregisterCallback()
        // A null result means no response arrived before the wait ended; the code is then E_100 if
        // callback.isAvailable is true, else E_102.
        return callback.result?.let { result ->
            when (result) {
                is Success ->
                    if (!result.result.isFault()) {
                        result.result.toCredentials().apply {
                            getTokenStore().saveCredentials(this)
                            tokenReceived = true
                        }.let { Success(it) }
                    } else result.result.fault?.let { Failure(DataError.WsError(it)) }
                        ?: Failure(DataError.WsError(DefaultWsError("Response not valid but no error found")))

                is Failure -> Failure(result.error)
            }
        } ?: if (callback.isAvailable) Failure(DataError.WsError(NetworkWsError(NetworkErrorCode.E_100))) else Failure(DataError.WsError(NetworkWsError(NetworkErrorCode.E_102)))
    }

    override suspend fun getToken(): DataResult<StringPair, DataError<*>> {
        getCachedToken()?.let { token ->
            if (isValidToken(token)) {
                return Success(token)
            }
        }
        return if (!injector.getApiClient().matchesTypes(mutableListOf(NetworkMonitor.Companion.NetworkType.CELLULAR))) {
            // The blocking path runs only with network-state permission; otherwise E_101 is
            // returned without any request.
            if (NetworkMonitor.hasNetworkStatePermission(injector.getAppContext())) fetchBlocking()
            else Failure(DataError.WsError(NetworkWsError(NetworkErrorCode.E_101)))
        } else when (val response = getTokenService().fetchRequest(null, null)) {
            is Failure -> Failure(response.error)
            is Success -> with(response.result) {
                if (this.isFault()) {
                    this.fault?.run { Failure(DataError.WsError(this)) } ?: Failure(DataError.WsError(DefaultWsError("Response not valid but no error found")))
                } else {
                    this.toCredentials().apply {
                        getTokenStore().replaceCredentials(this)
                        tokenReceived = true
                    }.let { Success(it) }
                }
            }
        }
    }

    override fun clearToken() {
        getTokenStore().clearCredentials()
    }

    override fun hasFreshToken(): Boolean {
        return tokenReceived
    }

    override fun getCachedToken(): StringPair? {
        return getTokenStore().getCredentials().also { tokenReceived = it != null }
    }

    override fun refreshToken(): DataResult<TimedToken, DataError<*>> {
        // runBlocking holds the calling thread until getToken and the fetch finish; only a Success
        // is emitted to billing details.
        return runBlocking { fetchTokenSuspend() }.also {
            when (it) {
                is Failure -> Unit
                is Success -> injector.getBillingDetails().emitInBackground(it.result.token)
            }
        }
    }

    companion object {
        private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(TokenRepository::class.java)
    }
}

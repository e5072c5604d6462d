package provider

import app.ws2.StringPair
import app.ws2.TimedToken
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult

/**
 * Hands out the credentials of the web-service calls: the pair cached or fetched anew, a fresh
 * CAS token on demand, and whether the last read came from a new fetch.
 */
interface TokenProvider {

    suspend fun getToken(): DataResult<StringPair, DataError<*>>

    fun clearToken()

    fun hasFreshToken(): Boolean

    fun getCachedToken(): StringPair?

    fun refreshToken(): DataResult<TimedToken, DataError<*>>
}

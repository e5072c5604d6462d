package auth

import com.welvelia.android.selfcare.webservice.BaseWebService
import okhttp3.OkHttpClient

/**
 * Gives the web services their OkHttp clients, one per kind of authentication and timeout.
 * Implemented by HttpClientFactory.
 */
interface HttpProvider {

    /** A shared client for this authentication and timeout. */
    fun getOkHttpClient(theAuth: BaseWebService.AuthType, theTimeout: BaseWebService.ClientMode): OkHttpClient

    /** A new client for this authentication and timeout, given the credentials in params. */
    fun getOkHttpClient(theAuth: BaseWebService.AuthType, theTimeout: BaseWebService.ClientMode, vararg params: String): OkHttpClient

    /** Drops the clients that carry a session, so the next request builds them again. */
    fun reset()

    /** A new client with the basic timeouts, given the credentials in params. */
    fun getOneTimeOkHttpClient(theAuth: BaseWebService.AuthType, vararg params: String): OkHttpClient
}

/*
 * Fetches terminal information for a line number. A lazily created Retrofit proxy, pointed at the
 * resolved URL of the info-terminal endpoint and using the CAS-token client, issues a GET, and the
 * response body is read as JSON text. Network IOExceptions surface as WebServiceException with
 * code 3.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.util2.StringDecryptor
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import java.io.IOException

class InfoTerminalWebService(httpProvider: HttpProvider, context: Context) : BaseWebService(httpProvider, context) {

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(InfoTerminalWebService::class.java)

        private val webService = SelfcareWebServicesConfiguration.webServiceInfoTerminal
        private val endpoint = StringDecryptor.decode("UITX22")
    }

    /**
     * Built once on first use (Kotlin's lazy is synchronized by default), so the URL and client
     * stay fixed for this instance from then on.
     */
    private val api: InfoTerminalApi by lazy {
        val apiEndpoint = getUrl(endpoint, webService)
        createService(apiEndpoint, getClientForFlavor(true, webService.resolveEnvironment(mContext)), InfoTerminalApi::class.java)
    }

    interface InfoTerminalApi {

        @GET("infosterminal/{msisdn}")
        suspend fun fetchTerminalInfo(
            @Path("msisdn") msisdn: String?): Response<ResponseBody>

    }

    /**
     * With Retrofit's Response return type, HTTP error statuses arrive as a Response rather than
     * an exception; only IOException is wrapped here.
     */
    @Throws(WebServiceException::class)
    suspend fun getTerminalInfo(msisdn: String?): String? {
        try {
            val result = api.fetchTerminalInfo(msisdn)
            // May return null, unlike the JalsaRel call, which forces a non-null result.
            return ResponseBodyParser.readBodyWithType(result, "application/json")
        }
        catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }

    }
}

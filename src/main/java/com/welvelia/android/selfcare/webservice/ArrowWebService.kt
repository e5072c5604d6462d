/*
 * Wraps three GET endpoints of one remote service: two that record a click or a display event, and
 * one that returns banner JSON. Each public method goes through the lazily built ArrowApi and runs
 * the request synchronously on the calling thread. Any IOException is rethrown as a
 * WebServiceException with code 3. The Retrofit proxy is created once, on first use. It is built
 * from the URL that getUrl returns for the companion's key and endpoint, and from the CAS-token
 * client.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.util2.StringDecryptor
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import java.io.IOException

class ArrowWebService(httpProvider: HttpProvider, context: Context) : BaseWebService(
    httpProvider, context
) {

    /**
     * Kotlin's default lazy is synchronized, so createApi runs once, on the first getApi call,
     * even if several threads track events at the same moment.
     */
    private val api = lazy { createApi() }

    private fun createApi(): ArrowApi {
        val url = getUrl(ARROW_BASE_URL_KEY, WEB_SERVICE_FLAVOR)
        val httpClient = createAuthClient()
        return createService(url, httpClient, ArrowApi::class.java)
    }

    fun createAuthClient(): OkHttpClient {
        // Unlike the unauthenticated client used by JalsaRelWebService, this client uses CAS
        // token auth on the BASIC mode.
        return getClient(AuthType.CAS_TOKEN_AUTH, ClientMode.BASIC)
    }

    private fun getApi(): ArrowApi {
        return api.value
    }

    @Throws(WebServiceException::class)
    fun trackClick(
        ascId: String?,
        line: String?,
        browserId: String?,
        blockId: String?,
        campaignId: String?,
        idSollicitation: String?
    ) {
        try {
            // The arguments are reordered to match ArrowApi, which takes browserId first, so the
            // order must be kept in step with the interface. The body is closed only to release
            // the connection. On a non-2xx status Retrofit gives a null body, so nothing is closed
            // and no error is raised here.
            getApi().trackClick(browserId, ascId, line, blockId, campaignId, idSollicitation).execute().body()?.close()
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }

    }

    @Throws(WebServiceException::class)
    fun trackDisplay(
        ascId: String?,
        line: String?,
        browserId: String?,
        blockId: String?,
        campaignId: String?,
        idSollicitation: String?
    ) {
        try {
            // Same pattern as trackClick, but sent to the display event path instead of the click
            // path.
            getApi().trackDisplay(browserId, ascId, line, blockId, campaignId, idSollicitation).execute().body()?.close()
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }

    }

    fun fetchBanner(ascId: String?, line: String?, browserId: String?, blockId: String?): String {
        try {
            val response = getApi().getBanner(browserId, ascId, line, blockId).execute()
            // The double-bang turns a null result from readBodyWithType into a
            // NullPointerException. The catch below does not wrap it, because it catches only
            // IOException.
            return ResponseBodyParser.readBodyWithType(response, "application/json")!!
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }

    }

    interface ArrowApi {

        @GET("sg-event-service/api/rest/v1/events/click")
        fun trackClick(
            @Query("browserId")
            browserId: String?,

            @Query("ascId")
            ascId: String?,

            @Query("line")
            line: String?,

            @Query(value = "blockId", encoded = true)
            blockId: String?,

            @Query("campaignId")
            campaignId: String?,

            @Query("idSollicitation")
            idSollicitation: String?
        ): Call<ResponseBody>

        @GET("sg-event-service/api/rest/v1/events/display")
        fun trackDisplay(
            @Query("browserId")
            browserId: String?,

            @Query("ascId")
            ascId: String?,

            @Query("line")
            line: String?,

            @Query(value = "blockId", encoded = true)
            blockId: String?,

            @Query("campaignId")
            campaignId: String?,

            @Query("idSollicitation")
            idSollicitation: String?
        ): Call<ResponseBody>

        @GET("sg-ads-service/api/rest/v3/banner")
        fun getBanner(
            @Query("browserId")
            browserId: String?,

            @Query("ascId")
            ascId: String?,

            @Query("line")
            line: String?,

            @Query(value = "blockId", encoded = true)
            blockId: String?
        ): Call<ResponseBody>
    }

    companion object {

        private val LOG = org.slf4j.LoggerFactory.getLogger(ArrowWebService::class.java)

        private val WEB_SERVICE_FLAVOR = SelfcareWebServicesConfiguration.webServiceArrow
        /**
         * Joined from two decoded fragments, then passed to getUrl together with
         * WEB_SERVICE_FLAVOR to obtain the base URL.
         */
        private val ARROW_BASE_URL_KEY =
            StringDecryptor.decode("U_DOMAIN_SFR_FR") + StringDecryptor.decode("U_STG")
    }
}

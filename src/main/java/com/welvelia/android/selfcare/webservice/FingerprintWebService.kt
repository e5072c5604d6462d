/*
 * Lists and deletes fingerprint entries on a remote service through a FingerprintApi created once,
 * on first use. The API is built from the URL that getUrl returns and a client from
 * getClientForFlavor for the endpoint's resolved environment. Both calls send getUserAgent() as
 * the idAppelant query and run synchronously. Each returns the body text from
 * ResponseBodyParser.readBody and rethrows IOException as WebServiceException with code 3.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.endpoints2.Environment
import app.endpoints2.WebServiceEndpoint
import app.util2.StringDecryptor
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.IOException

class FingerprintWebService(httpManagerProvider: HttpProvider, context: Context) :
    BaseWebService(httpManagerProvider, context) {

    /**
     * Default lazy is synchronized, so concurrent first calls to getApi still build a single
     * FingerprintApi.
     */
    private val api = lazy { createApi() }

    private fun createApi(): FingerprintApi {
        val url = getUrl(FINGERPRINT_KEY, WEB_SERVICE_FINGERPRINT)
        val env = WEB_SERVICE_FINGERPRINT.resolveEnvironment(context)
        val httpClient = createHttpClient(env)

        return createService(url, httpClient, FingerprintApi::class.java)
    }

    private fun createHttpClient(env: Environment): OkHttpClient {
        return getClientForFlavor(true, env)
    }

    @Throws(WebServiceException::class)
    fun deleteFingerprint(toDelete: String): String {
        try {
            // toDelete is substituted into the path, so Retrofit percent-encodes it before the
            // request is sent.
            val response = getApi().deleteFingerprint(toDelete, getUserAgent()).execute()
            // A null from readBody becomes a NullPointerException through the double-bang. Only
            // IOException is converted to WebServiceException.
            return ResponseBodyParser.readBody(response)!!
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    fun listFingerprints(): String {
        try {
            val response = getApi().listFingerprints(getUserAgent()).execute()
            return ResponseBodyParser.readBody(response)!!
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    interface FingerprintApi {
        @DELETE("supprimerEmpreinte/{empreinteToDelete}")
        fun deleteFingerprint(
            @Path("empreinteToDelete") toDelete: String,
            @Query("idAppelant") idAppelant: String
        ): Call<ResponseBody>

        @GET("listerEmpreintes")
        fun listFingerprints(@Query("idAppelant") idAppelant: String): Call<ResponseBody>
    }

    /**
     * This is public, so other classes can reach FingerprintApi directly, and whichever caller
     * comes first triggers createApi.
     */
    fun getApi(): FingerprintApi {
        return api.value
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(FingerprintWebService::class.java)

        private val WEB_SERVICE_FINGERPRINT = SelfcareWebServicesConfiguration.webServiceFingerprint

        /**
         * Exposes the private endpoint, so other code reads the same WebServiceEndpoint that this
         * class resolves its environment from.
         */
        val webServiceFingerprint: WebServiceEndpoint
            get() = WEB_SERVICE_FINGERPRINT

        private val FINGERPRINT_KEY: String = StringDecryptor.decode("UFIN")
    }
}

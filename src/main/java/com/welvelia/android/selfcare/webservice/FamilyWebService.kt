/*
 * Gives callers a Retrofit FamilyApi for three GET endpoints keyed by an msisdn path segment. It
 * uses the base URL from getUrl and a client from getClientForFlavor for the endpoint's resolved
 * environment.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import app.endpoints2.WebServiceEndpoint
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import app.util2.StringDecryptor

class FamilyWebService(httpProvider: HttpProvider, context: Context) : BaseWebService(httpProvider, context) {

    /**
     * Nothing is cached here. Each call resolves the URL and environment again, asks for a client
     * and creates a new service, so callers making several requests should keep the returned
     * FamilyApi.
     */
    fun getFamilyApi(): FamilyApi {
        val url = getUrl(FAMILY_FLAVOR_KEY, WEB_SERVICE_FAMILY)
        val env = WEB_SERVICE_FAMILY.resolveEnvironment(context)
        val httpClient = getClientForFlavor(true, env)

        return createService(url, httpClient, FamilyApi::class.java)
    }

    interface FamilyApi {
        /**
         * The platform query is fixed in the path string, so every request carries
         * platform=smartphones. Retrofit percent-encodes the msisdn value before substituting it.
         */
        @GET("data/{msisdn}/groupe?platform=smartphones")
        fun getFamilyData(@Path("msisdn") msisdn: String): Call<ResponseBody>

        @GET("data/{msisdn}/data?platform=smartphones")
        fun getData(@Path("msisdn") msisdn: String): Call<ResponseBody>

        @GET("dashboard/{msisdn}/groupe=true/data=true/extra=false/controleParental=false?platform=smartphones")
        fun getDashboard(@Path("msisdn") msisdn: String): Call<ResponseBody>
    }

    companion object {

        private val WEB_SERVICE_FAMILY: WebServiceEndpoint = SelfcareWebServicesConfiguration.webServiceFamily
        private val FAMILY_FLAVOR_KEY: String = StringDecryptor.decode("UYE2")
    }
}

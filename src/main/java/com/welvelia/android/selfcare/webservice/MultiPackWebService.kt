/*
 * Exposes the group-line API. createApi resolves the multipack endpoint's URL, takes the CAS-token
 * client for its environment and returns a Gson-backed Retrofit proxy whose single call sends a
 * GET with the line as a query parameter.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.util2.StringDecryptor
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

class MultiPackWebService(httpProvider: HttpProvider, context: Context)
    : BaseWebService(httpProvider, context) {

    companion object {
        private val webService = SelfcareWebServicesConfiguration.webServiceMultiPack
        private val endpoint = StringDecryptor.decode("UMUP2")
    }

    interface MultiPackApi {
        @GET("groupLine")
        suspend fun getGroupLine(
            @Query("line") line: String,
        ): Response<ResponseBody>
    }

    private fun buildClient(): OkHttpClient {
        return getClientForFlavor(true, webService.resolveEnvironment(mContext))
    }

    /**
     * Nothing is cached: each call repeats the URL resolution, client lookup and Retrofit build.
     */
    fun createApi(): MultiPackApi {
        val apiEndpoint = buildUrl(endpoint,webService,null)
        return createService(apiEndpoint, buildClient(), MultiPackApi::class.java)
    }
}

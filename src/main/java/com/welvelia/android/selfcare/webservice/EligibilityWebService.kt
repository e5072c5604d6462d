/*
 * Builds a Retrofit client for a single GET eligibility endpoint. The base URL joins two decoded
 * strings, and getUrl completes it with the account web-service configuration. The OkHttp client
 * comes from getClientForFlavor, using the environment that configuration resolves from the
 * context. Nothing is cached here: every createApi call builds a new Retrofit instance and client,
 * so callers that want reuse must keep the returned API.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.GET
import app.util2.StringDecryptor
import app.util2.jsonConfig

class EligibilityWebService(httpProvider: HttpProvider, context: Context) :
    BaseWebService(httpProvider, context) {

    companion object {
        private val WEB_SERVICE = SelfcareWebServicesConfiguration.webServiceAccount
        private val baseUrl = "${StringDecryptor.decode("U_DOMAIN_SFC_WS")}${StringDecryptor.decode("UPERAE")}"
    }

    interface EligibilityApi {
        /**
         * Returns a raw Response<ResponseBody>, so the body reaches the caller unconverted and the
         * caller must read and close it.
         */
        @GET("eligibilite")
        suspend fun checkEligibility(): Response<ResponseBody>
    }

    fun createApi(): EligibilityApi {
        val url = getUrl(baseUrl, WEB_SERVICE)
        return Retrofit.Builder()
            .baseUrl(url)
            .client(buildHttpClient())
            .addConverterFactory(
                jsonConfig.asConverterFactory("application/json".toMediaType())
            )
            .build()
            .create(EligibilityApi::class.java)
    }

    private fun buildHttpClient(): OkHttpClient {
        val environment = WEB_SERVICE.resolveEnvironment(context)
        return getClientForFlavor(true, environment)
    }
}

/*
 * Builds the Retrofit API for account transformation. Four PUT calls take the caller id as the
 * idAppelant query parameter, two of them with an email or mobile rescue body. A POST checks OTP
 * eligibility for a number in the path. createApi resolves the URL of the endpoint formed from two
 * decoded strings and uses the kotlinx jsonConfig converter.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.util2.StringDecryptor
import app.util2.jsonConfig
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import com.welvelia.android.selfcare.webservice.request.VinciTransformationEmailRescueMediaRequest
import com.welvelia.android.selfcare.webservice.request.VinciTransformationMobileRescueMediaRequest
import auth.HttpProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

class VinciTransformationWebService(httpProvider: HttpProvider, context: Context) : BaseWebService(httpProvider, context) {

    companion object {
        private val webService = SelfcareWebServicesConfiguration.webServiceVinciTransformation
        /**
         * Passed as the cas flag, so getAuthType gives CAS_TOKEN_AUTH for this service's client.
         */
        private val ENABLED: Boolean = true
        private val endpoint = StringDecryptor.decode("U_DOMAIN_SFC_WS") + StringDecryptor.decode("UVTRA")
    }

    interface VinciTransformationApi {
        @PUT("transformation")
        suspend fun transform(
            @Query("idAppelant") idAppelant: String,
        ): Response<ResponseBody>

        @PUT("transformation/login")
        suspend fun transformLogin(
            @Query("idAppelant") idAppelant: String,
        ): Response<ResponseBody>

        @PUT("transformation/email-secours")
        suspend fun transformEmailRescue(
            @Body request: VinciTransformationEmailRescueMediaRequest,
            @Query("idAppelant") idAppelant: String,
        ): Response<ResponseBody>

        @PUT("transformation/mobile-secours")
        suspend fun transformMobileRescue(
            @Body request: VinciTransformationMobileRescueMediaRequest,
            @Query("idAppelant") idAppelant: String,
        ): Response<ResponseBody>

        /**
         * The number is inserted as a path segment, which Retrofit URL-encodes.
         */
        @POST("otp/eligible/{numero}")
        suspend fun checkOtpEligible(
            @Path("numero") numero: String,
        ): Response<ResponseBody>
    }

    /**
     * Uses ClientMode.BASIC for the environment resolved from the context at each call.
     */
    private fun buildClient(): OkHttpClient {
        return getClientForFlavor(ENABLED, webService.resolveEnvironment(mContext))
    }

    /**
     * Rebuilds the client and proxy on each call; bodies are written as application/json by the
     * kotlinx converter, not by the Gson converter that createService in the base class uses.
     */
    fun createApi(): VinciTransformationApi {
        val endpoint = getUrl(endpoint, webService)
        return Retrofit.Builder()
            .baseUrl(endpoint)
            .client(buildClient())
            .addConverterFactory(jsonConfig.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(VinciTransformationApi::class.java)
    }
}

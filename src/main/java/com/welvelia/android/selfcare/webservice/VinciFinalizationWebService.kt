/*
 * Builds the Retrofit API for account finalization: login availability, login lookup,
 * finalization, confirmation and password rules. createApi resolves the URL of the endpoint formed
 * from two decoded strings. Its client is a no-auth client with a BasicAuthInterceptor carrying a
 * decoded header name and value, and bodies are serialized with the shared kotlinx jsonConfig.
 * Every call except finalizeAccount takes a token header from the caller.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.util2.StringDecryptor
import app.util2.jsonConfig
import auth.BasicAuthInterceptor
import auth.HttpProvider
import com.welvelia.android.selfcare.data.repository.vinci.finalization.model.confirm.VinciAccountConfirmationRequestDataModel
import com.welvelia.android.selfcare.data.repository.vinci.finalization.model.finalize.VinciFinalizationRequest
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

class VinciFinalizationWebService(httpProvider: HttpProvider, context: Context) : BaseWebService(httpProvider, context) {

    companion object {
        private val webService = SelfcareWebServicesConfiguration.webServiceVinciFinalization
        private val endpoint = StringDecryptor.decode("U_DOMAIN_SFC_WS") + StringDecryptor.decode("UVFIN")

    }

    /**
     * Decoded once per instance and handed to a new interceptor each time buildClient runs.
     */
    private val headerName = StringDecryptor.decode("Cv3LR")
    private val headerValue = StringDecryptor.decode("Cv3PR")


    interface VinciFinalizationApi {
        @GET("login/available/{login}")
        suspend fun checkLoginAvailable(
            @Header("token") token: String,
            @Path("login") login: String,
        ): Response<ResponseBody>

        @GET("login")
        suspend fun getLogin(
            @Header("token") token: String,
        ): Response<ResponseBody>

        @POST("finalisation")
        suspend fun finalizeAccount(
            @Body request: VinciFinalizationRequest,
        ): Response<ResponseBody>

        @PUT("finalisation/confirmation")
        @Headers("Content-Type: application/json")
        suspend fun confirmAccount(
            @Header("token") token: String,
            @Body request: VinciAccountConfirmationRequestDataModel,
        ): Response<ResponseBody>

        // The country value becomes a path segment, URL-encoded by Retrofit.
        @GET("regles/{country}")
        suspend fun getPasswordRules(
            @Header("token") token: String,
            @Path("country") country: String,
        ): Response<ResponseBody>
    }

    /**
     * Starts from the NO_AUTH client and adds the interceptor with the decoded header pair; a new
     * builder and client are made on every call.
     */
    private fun buildClient(): OkHttpClient {
        val authInterceptor = BasicAuthInterceptor(headerName, headerValue)

        return getClient(AuthType.NO_AUTH, ClientMode.BASIC).newBuilder()
            .addInterceptor(authInterceptor)
            .build()
    }

    /**
     * No caching: each call rebuilds the client and the proxy. The local endpoint shadows the
     * companion's, which only feeds getUrl.
     */
    fun createApi(): VinciFinalizationApi {
        val endpoint = getUrl(endpoint, webService)
        return Retrofit.Builder()
            .baseUrl(endpoint)
            .client(buildClient())
            .addConverterFactory(jsonConfig.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(VinciFinalizationApi::class.java)
    }
}

/*
 * Posts a DeviceEnvelope to the jalsarel service and returns the JSON reply as text. The Retrofit
 * proxy is created lazily against the base URL from ApplicationConfig. Its client is a no-auth
 * client extended with a CasTokenInterceptor fed by the app component's billing details and stat
 * manager. sendJalsaRelRequest picks the v2 or v1 route by the tracking flag and runs the call
 * synchronously.
 */
package com.welvelia.android.selfcare.webservice

import app.auth.AuthProvider
import app.endpoints2.ApplicationConfig
import app.resources.SelfcareApplication
import auth.CasTokenInterceptor
import auth.HeaderMode
import auth.HttpProvider
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import telemetry.DeviceEnvelope
import java.io.IOException

class SunJalsaRelWebService(
    httpProvider: HttpProvider,
    app: SelfcareApplication,
    servicesSetup: ApplicationConfig
): BaseWebService(httpProvider, app) {

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(SunJalsaRelWebService::class.java)
    }

    /**
     * The constructor parameters app and servicesSetup are read only here, on first access;
     * newBuilder keeps the base client's settings and adds the interceptor on top.
     */
    private val api: JalsaRelApi by lazy {
        createService(servicesSetup.getBaseUrl(),
            getClient(AuthType.NO_AUTH, ClientMode.BASIC)
                .newBuilder()
                .addInterceptor(CasTokenInterceptor(app.appComponent.getBillingDetails(), HeaderMode.HEADER_FOR_SUN, app.appComponent.getStatManager()))
                .build(),
            JalsaRelApi::class.java)
    }

    interface JalsaRelApi {

        @POST("jalsarel/v2")
        fun sendJalsaRelV2(@Header("Authorization") authorization: String,
                            @Header("sun-line") sunLine: String,
                            @Header("sfr-attest") sfrAttest: String?,
                            @Body body: DeviceEnvelope): Call<ResponseBody>

        @POST("jalsarel/v1")
        fun sendJalsaRelV1(@Header("Authorization") authorization: String,
                            @Header("sun-line") sunLine: String,
                            @Body body: DeviceEnvelope): Call<ResponseBody>

    }

    /**
     * Blocks the calling thread until the response arrives, because execute() is synchronous
     * inside runBlocking. The line number goes in the sun-line header. When onTracking is true the
     * v2 route also sends sfr-attest, and Retrofit omits that header when sfrAttest is null.
     */
    @Throws(WebServiceException::class)
    fun sendJalsaRelRequest(msisdn: String, jalsaRelRequest: DeviceEnvelope, onTracking: Boolean,
                             sfrAttest: String?): String {
        return try {
            val result =  runBlocking { if (onTracking) {
                api.sendJalsaRelV2(AuthProvider.basicCredentials(), msisdn, sfrAttest, jalsaRelRequest).execute()
            } else {
                api.sendJalsaRelV1(AuthProvider.basicCredentials(), msisdn, jalsaRelRequest).execute()
            }
            }

            // A null body result throws NullPointerException, which is not an IOException and so
            // escapes the catch below unwrapped.
            ResponseBodyParser.readBodyWithType(result, "application/json")!!
        }
        catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }

    }
}

/*
 * Calls a remote service that reads and changes settings of a device identified by idur: search,
 * topology, Wi-Fi settings, Wi-Fi on/off, WPS activation, friendly name and reboot. Requests go
 * through a JalsaRelApi built once, on first use. It has a kotlinx JSON converter and an OkHttp
 * client that adds a CasTokenInterceptor on top of a NO_AUTH LONG client. Every public method
 * holds the instance lock for the whole blocking request, so calls on one instance run one after
 * another. String-returning methods hand back the body text, while the others return the
 * ResponseBody, which the caller owns and must close.
 */
package com.welvelia.android.selfcare.webservice

import app.resources.SelfcareApplication
import app.util2.StringDecryptor
import app.util2.jsonConfig
import auth.CasTokenInterceptor
import auth.HeaderMode
import auth.HttpProvider
import app.endpoints2.WebServiceEndpoint
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelPowerModeScheduleStatusRequestData
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelPowerModeStatusRequestData
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelSchedulesRequestData
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelUpdateFriendlyNameRequestData
import com.welvelia.android.selfcare.data.model.jalsarel.v2.JalsaRelUpdateWifiSettingsRequestData
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import java.io.IOException

class JalsaRelWebService(httpProvider: HttpProvider, app: SelfcareApplication) : BaseWebService(httpProvider, app) {

    /**
     * Built once per instance at construction. newBuilder copies the provider's client
     * configuration without changing that client. The added interceptor gets the billing details,
     * the PARAMETER_FOR_DTPV header mode and the stat manager from the app component.
     * mHttpProvider belongs to the base class, whose constructor runs before this initializer.
     */
    private val httpClient: OkHttpClient = this.mHttpProvider.getOkHttpClient(AuthType.NO_AUTH, ClientMode.LONG)
        .newBuilder()
        .addInterceptor(CasTokenInterceptor(app.appComponent.getBillingDetails(), HeaderMode.PARAMETER_FOR_DTPV, app.appComponent.getStatManager()))
        .build()

    /**
     * Deferred so that getUrl and the Retrofit build happen only on the first request. The default
     * lazy mode is synchronized, so concurrent first calls still produce one instance.
     */
    private val api: Lazy<JalsaRelApi> = lazy(::createApi)

    private fun getApi(): JalsaRelApi {
        return api.value
    }

    fun createApi(): JalsaRelApi {
        val url: String = getUrl(SMART_WIFI_KEY, WEB_SERVICE_SMART_WIFI)
        return Retrofit.Builder()
            .baseUrl(url)
            .client(httpClient)
            .addConverterFactory(jsonConfig.asConverterFactory("application/json".toMediaType()))
            .build().create(JalsaRelApi::class.java)
    }

    fun activateWps(idur: String, wifiId: String): ResponseBody? {
        // Locking on this serializes the call with every other public method of the instance,
        // including the time spent waiting on the network.
        synchronized(this) {
            try {
                val response = getApi().activateWps(idur, wifiId).execute()
                // validateResponse receives the response and the expected media type. The body is
                // then returned without being read here, and on a non-2xx status Retrofit's body()
                // is null.
                ResponseBodyParser.validateResponse(response, "application/json")
                return response.body()
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    @Throws(WebServiceException::class)
    fun search(idur: String?): String {
        synchronized(this) {
            return try {
                // A null idur reaches Retrofit as a null @Path value, and Retrofit throws
                // IllegalArgumentException for that. Because it is not an IOException, it passes
                // through unwrapped.
                val response = getApi().search(idur).execute()
                ResponseBodyParser.readBodyWithType(response, "application/json")!!
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    @Throws(WebServiceException::class)
    fun getTopology(idur: String?): String {
        synchronized(this) {
            return try {
                val response = getApi().getTopology(idur).execute()
                ResponseBodyParser.readBodyWithType(response, "application/json")!!
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    @Throws(WebServiceException::class)
    fun getWifiSettings(idur: String?): String {
        synchronized(this) {
            return try {
                val response = getApi().getWifiSettings(idur).execute()
                ResponseBodyParser.readBodyWithType(response, "application/json")!!
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    @Throws(WebServiceException::class)
    fun reboot(serialNumber: String): ResponseBody? {
        synchronized(this) {
            return try {
                // The device is addressed by serial number in the path rather than by idur.
                val response = getApi().reboot(serialNumber).execute()
                ResponseBodyParser.readBodyWithType(response, "application/json")
                response.body()
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    @Throws(WebServiceException::class)
    fun setWifiEnabled(idur: String, wifi: Boolean): ResponseBody? {
        synchronized(this) {
            return try {
                // The flag chooses the endpoint: true sends PUT .../wifi/enable and false sends
                // PUT .../wifi/disable, and neither carries a body.
                val response: Response<ResponseBody> = if (wifi) getApi().enableWifi(idur).execute() else getApi().disableWifi(idur).execute()
                ResponseBodyParser.validateResponse(response, "application/json")
                response.body()
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    @Throws(WebServiceException::class)
    fun updateWifiSettingsRaw(
        idur: String,
        wifiId: String,
        requestData: JalsaRelUpdateWifiSettingsRequestData
    ): ResponseBody? {
        synchronized(this) {
            try {
                // Same PUT path and body as updateWifiSettings, but the caller gets the
                // ResponseBody object instead of its text.
                val response = getApi().updateWifiSettingsRaw(idur, wifiId, requestData).execute()
                ResponseBodyParser.readBodyWithType(response, "application/json")

                return response.body()
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    @Throws(WebServiceException::class)
    fun updateWifiSettings(
        idur: String,
        wifiId: String,
        requestData: JalsaRelUpdateWifiSettingsRequestData
    ): String {
        synchronized(this) {
            return try {
                // requestData is serialized to JSON by the converter installed in createApi.
                val call = getApi().updateWifiSettings(idur, wifiId, requestData)
                val response = call.execute()
                ResponseBodyParser.readBodyWithType(response, "application/json")!!
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    @Throws(WebServiceException::class)
    fun updateFriendlyName(idur: String, requestData: JalsaRelUpdateFriendlyNameRequestData): String {
        synchronized(this) {
            return try {
                // This path starts with landlines, unlike the selfcare paths used by the other
                // calls.
                val call = getApi().updateFriendlyName(idur, requestData)
                val response = call.execute()
                ResponseBodyParser.readBodyWithType(response, "application/json")!!
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    @Throws(WebServiceException::class)
    fun updateFriendlyNameRaw(idur: String, requestData: JalsaRelUpdateFriendlyNameRequestData): ResponseBody? {
        synchronized(this) {
            try {
                // Same request as updateFriendlyName, but it returns the ResponseBody object,
                // which the caller must close.
                val response = getApi().updateFriendlyName(idur, requestData).execute()
                ResponseBodyParser.readBodyWithType(response, "application/json")

                return response.body()
            } catch (e: IOException) {
                throw WebServiceException(3, e, e.message)
            }

        }
    }

    /**
     * Every path is relative to the base URL from getUrl. updateWifiSettings and
     * updateWifiSettingsRaw share one path and differ only in their Kotlin method names.
     */
    interface JalsaRelApi {
        @GET("selfcare/{idur}/search")
        fun search(@Path("idur") idur: String?): Call<ResponseBody>

        @PUT("selfcare/{idur}/settings/network/wifi/wps/{id}/activate")
        fun activateWps(@Path("idur") idur: String, @Path("id") id: String): Call<ResponseBody>

        @PUT("landlines/{idur}/friendlyname")
        fun updateFriendlyName(@Path("idur") idur: String, @Body requestData: JalsaRelUpdateFriendlyNameRequestData): Call<ResponseBody>

        /**
         * Content-Type is declared explicitly on the PUT endpoints whose body is a serialized
         * request object.
         */
        @Headers("Content-Type: application/json")
        @PUT("selfcare/{idur}/settings/network/wifi/{id}")
        fun updateWifiSettings(
            @Path("idur") idur: String,
            @Path("id") id: String,
            @Body requestData: JalsaRelUpdateWifiSettingsRequestData
        ): Call<ResponseBody>


        @Headers("Content-Type: application/json")
        @PUT("selfcare/{idur}/powermode/schedule/status")
        fun setPowerModeScheduleStatus(
            @Path("idur") idur: String?,
            @Body value: JalsaRelPowerModeScheduleStatusRequestData
        ): Call<ResponseBody>

        @DELETE("selfcare/{idur}/powermode/schedules/{id}")
        fun deletePowerModeSchedule(@Path("idur") idur: String?, @Path("id") id: String): Call<ResponseBody>

        @PUT("selfcare/{idur}/settings/network/wifi/enable")
        fun enableWifi(@Path("idur") idur: String): Call<ResponseBody>

        @GET("selfcare/{idur}/powermode/schedules")
        fun getPowerModeSchedules(@Path("idur") idur: String?): Call<ResponseBody>

        @Headers("Content-Type: application/json")
        @PUT("selfcare/{idur}/settings/network/wifi/{id}")
        fun updateWifiSettingsRaw(
            @Path("idur") idur: String,
            @Path("id") id: String,
            @Body requestData: JalsaRelUpdateWifiSettingsRequestData
        ): Call<ResponseBody>

        @POST("selfcare/{idur}/powermode/schedules")
        fun createPowerModeSchedule(@Path("idur") idur: String?, @Body value: JalsaRelSchedulesRequestData): Call<ResponseBody>

        @PUT("selfcare/{idur}/settings/network/wifi/disable")
        fun disableWifi(@Path("idur") idur: String): Call<ResponseBody>

        @GET("selfcare/{idur}/settings/network/wifi")
        fun getWifiSettings(@Path("idur") idur: String?): Call<ResponseBody>

        @GET("selfcare/{idur}/topology")
        fun getTopology(@Path("idur") idur: String?): Call<ResponseBody>

        @Headers("Content-Type: application/json")
        @PUT("selfcare/{idur}/powermode")
        fun setPowerModeStatus(
            @Path("idur") idur: String?,
            @Body requestData: JalsaRelPowerModeStatusRequestData
        ): Call<ResponseBody>

        @DELETE("selfcare/{idur}/powermode/schedules")
        fun deletePowerModeSchedules(@Path("idur") idur: String?): Call<ResponseBody>

        @PUT("selfcare/{idur}/powermode/schedules/{id}")
        fun updatePowerModeSchedule(
            @Path("idur") idur: String?,
            @Path("id") id: String,
            @Body value: JalsaRelSchedulesRequestData
        ): Call<ResponseBody>

        /**
         * The path variable is named serialNumber and sits where the other endpoints put idur.
         */
        @POST("selfcare/{serialNumber}/reboot")
        fun reboot(@Path("serialNumber") serialNumber: String): Call<ResponseBody>
    }

    companion object {

        private val LOG = org.slf4j.LoggerFactory.getLogger(JalsaRelWebService::class.java)

        private val WEB_SERVICE_SMART_WIFI: WebServiceEndpoint = SelfcareWebServicesConfiguration.webServiceSmartWifiv2
        /**
         * Decoded key that createApi passes to getUrl with WEB_SERVICE_SMART_WIFI to get the base
         * URL.
         */
        private val SMART_WIFI_KEY = StringDecryptor.decode("USMWS1")
    }

}

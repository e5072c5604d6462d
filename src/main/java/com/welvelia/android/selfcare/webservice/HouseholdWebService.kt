/*
 * Each public method passes a route of HouseholdApi to one of two helpers. execute runs the call
 * and returns Retrofit's Response, and the raw-body methods hand back its body. read goes on to
 * pull the JSON text out of that response, which callers parse themselves, except setBandwidth and
 * updateWifiSettings, which parse it with Gson. The Retrofit service behind both helpers is built
 * once, on first use, and is then shared by every call.
 */
package com.welvelia.android.selfcare.webservice

import app.resources.SelfcareApplication
import app.wifi5.WifiBand
import auth.CasTokenInterceptor
import auth.HeaderMode
import auth.HttpProvider
import auth.IdurInterceptor
import com.google.gson.Gson
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import jalsarel.model.AccessProfile
import jalsarel.model.WifiConfig
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.IOException

/**
 * The legacy home network (smart wifi) service, the API of ALB_V1 boxes: every call names the box
 * by its device name, and the line's idur goes with each request as a query parameter
 * (IdurInterceptor). Built like JalsaRelWebService: calls run one at a time under this
 * instance's lock, an IOException becomes WebServiceException(3).
 * The key is the name of its endpoint's resource (ws_smart_wifi) and each path below follows the
 * form of JalsaRelWebService's routes.
 */
class HouseholdWebService(httpProvider: HttpProvider, app: SelfcareApplication, idur: String?) : BaseWebService(httpProvider, app) {

    /**
     * Built lazily, so the URL and client are set up on the first call. The base URL comes from
     * HOUSEHOLD_KEY resolved against the JalsaRel endpoint configuration. The no-auth long-timeout
     * client gains the CAS token interceptor, then the idur one, and OkHttp runs them in that
     * order. The idur is the one given to the constructor and is fixed for this instance.
     */
    private val api: HouseholdApi by lazy {
        createService(
            getUrl(HOUSEHOLD_KEY, SelfcareWebServicesConfiguration.webServiceJalsaRel),
            mHttpProvider.getOkHttpClient(AuthType.NO_AUTH, ClientMode.LONG).newBuilder()
                .addInterceptor(CasTokenInterceptor(app.appComponent.getBillingDetails(), HeaderMode.PARAMETER_FOR_DTPV, app.appComponent.getStatManager()))
                .addInterceptor(IdurInterceptor(idur))
                .build(),
            HouseholdApi::class.java
        )
    }

    /** Runs [call] under the lock and checks its answer is JSON; the answer's body as is. */
    @Throws(WebServiceException::class)
    private fun execute(call: HouseholdApi.() -> Call<ResponseBody>): Response<ResponseBody> {
        // Holding the instance lock makes each call wait for the one before it, so one slow
        // request delays every other call on this instance.
        synchronized(this) {
            try {
                // Retrofit's execute is synchronous, so this blocks the calling thread until the
                // answer arrives or fails.
                val response = api.call().execute()
                // The expected media type is passed here so that a non-JSON answer is rejected
                // before any caller reads it.
                ResponseBodyParser.validateResponse(response, "application/json")
                return response
            } catch (e: IOException) {
                // A network-level IOException, such as a timeout or a refused connection, becomes
                // a WebServiceException of kind 3 that keeps the cause and its message.
                throw WebServiceException(3, e, e.message)
            }
        }
    }

    /** The answer's JSON text; a missing body is an error (like JalsaRelWebService's reads). */
    @Throws(WebServiceException::class)
    private fun read(call: HouseholdApi.() -> Call<ResponseBody>): String {
        // The call runs and is checked first; only after that is its body read.
        val response = execute(call)
        // When no text can be read, the null becomes a WebServiceException of kind 9, so read
        // never returns null.
        return ResponseBodyParser.readBodyWithType(response, "application/json")
            ?: throw WebServiceException(9)
    }

    fun getTopology(deviceName: String): String = read { getTopology(deviceName) }

    /**
     * Retrofit's body() is null for an unsuccessful status, so callers of the raw-body methods
     * must handle null.
     */
    fun getUpdateStatus(deviceName: String, serialNumber: String): ResponseBody? =
        execute { getUpdateStatus(deviceName, serialNumber) }.body()

    fun getClientCounters(deviceName: String, macAddress: String, startDate: String, endDate: String, aggregation: String): String =
        read { getClientCounters(deviceName, macAddress, startDate, endDate, aggregation) }

    fun getClientsHistory(deviceName: String, startDate: String, endDate: String): String =
        read { getClientsHistory(deviceName, startDate, endDate) }

    fun rebootNode(deviceName: String, serialNumber: String): ResponseBody? =
        execute { rebootNode(deviceName, serialNumber) }.body()

    fun setClientName(deviceName: String, macAddress: String, name: String): String =
        read { setClientName(deviceName, macAddress, name) }

    fun updateClient(deviceName: String, macAddress: String, value: String?): String =
        read { updateClient(deviceName, macAddress, value) }

    fun setNodeName(deviceName: String, serialNumber: String, name: String): ResponseBody? =
        execute { setNodeName(deviceName, serialNumber, name) }.body()

    fun getWifiSettings(deviceName: String): String = read { getWifiSettings(deviceName) }

    /**
     * A null entity sends the DELETE with no entity query parameter.
     */
    fun removeAccessProfile(deviceName: String, entity: String?): ResponseBody? =
        execute { removeAccessProfile(deviceName, entity) }.body()

    /**
     * The Boolean is written into the query as "true" or "false".
     */
    fun setGuestNetwork(deviceName: String, enabled: Boolean): ResponseBody? =
        execute { setGuestNetwork(deviceName, enabled) }.body()

    fun setWifiEnabled(deviceName: String, serialNumber: String, enabled: Boolean): ResponseBody? =
        execute { setWifiEnabled(deviceName, serialNumber, enabled) }.body()

    fun setAccessProfile(deviceName: String, profile: AccessProfile?): ResponseBody? =
        execute { setAccessProfile(deviceName, profile) }.body()

    /** The box's wifi settings after the change. */
    fun setBandwidth(deviceName: String, band: WifiBand, bandwidth: String): WifiConfig? {
        // The band goes as its enum constant's name; a constant named X is sent as band=X.
        val json = read { setBandwidth(deviceName, band.name, bandwidth) }
        // The raw JSON text is kept on the parsed config through setRawData. When Gson yields
        // null, as it does for empty text, nothing is stored and null is returned.
        return Gson().fromJson(json, WifiConfig::class.java)?.also { it.setRawData(json) }
    }

    /** The network as the box holds it after the change. */
    fun updateWifiSettings(deviceName: String, networkType: String, value: Any?): WifiConfig.WifiNetwork? =
        Gson().fromJson(read { updateWifiSettings(deviceName, networkType, value) }, WifiConfig.WifiNetwork::class.java)

    fun getAccessProfiles(deviceName: String): String = read { getAccessProfiles(deviceName) }

    /**
     * This idur is a path segment chosen by the caller, separate from the constructor's idur that
     * the interceptor adds to every request.
     */
    fun searchInventory(idur: String): String = read { searchInventory(idur) }

    /** The household routes, each in JalsaRelApi's form. */
    interface HouseholdApi {
        /**
         * Paths have no leading slash, so Retrofit appends them to the base URL's own path instead
         * of replacing it.
         */
        @GET("{deviceName}/topology")
        fun getTopology(@Path("deviceName") deviceName: String): Call<ResponseBody>

        @GET("{deviceName}/nodes/{serialNumber}/update")
        fun getUpdateStatus(@Path("deviceName") deviceName: String, @Path("serialNumber") serialNumber: String): Call<ResponseBody>

        @GET("{deviceName}/clients/{macAddress}/counters")
        fun getClientCounters(
            @Path("deviceName") deviceName: String,
            @Path("macAddress") macAddress: String,
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String,
            @Query("aggregation") aggregation: String
        ): Call<ResponseBody>

        @GET("{deviceName}/clients/history")
        fun getClientsHistory(
            @Path("deviceName") deviceName: String,
            @Query("startDate") startDate: String,
            @Query("endDate") endDate: String
        ): Call<ResponseBody>

        @POST("{deviceName}/nodes/{serialNumber}/reboot")
        fun rebootNode(@Path("deviceName") deviceName: String, @Path("serialNumber") serialNumber: String): Call<ResponseBody>

        /**
         * The new name travels as a query parameter, not in the request body.
         */
        @PUT("{deviceName}/clients/{macAddress}/friendlyname")
        fun setClientName(@Path("deviceName") deviceName: String, @Path("macAddress") macAddress: String, @Query("name") name: String): Call<ResponseBody>

        @PUT("{deviceName}/clients/{macAddress}")
        fun updateClient(@Path("deviceName") deviceName: String, @Path("macAddress") macAddress: String, @Query("value") value: String?): Call<ResponseBody>

        @PUT("{deviceName}/nodes/{serialNumber}/friendlyname")
        fun setNodeName(@Path("deviceName") deviceName: String, @Path("serialNumber") serialNumber: String, @Query("name") name: String): Call<ResponseBody>

        @GET("{deviceName}/settings/network/wifi")
        fun getWifiSettings(@Path("deviceName") deviceName: String): Call<ResponseBody>

        @DELETE("{deviceName}/accessprofiles")
        fun removeAccessProfile(@Path("deviceName") deviceName: String, @Query("entity") entity: String?): Call<ResponseBody>

        @PUT("{deviceName}/settings/network/wifi/guest")
        fun setGuestNetwork(@Path("deviceName") deviceName: String, @Query("enabled") enabled: Boolean): Call<ResponseBody>

        @PUT("{deviceName}/nodes/{serialNumber}/wifi")
        fun setWifiEnabled(@Path("deviceName") deviceName: String, @Path("serialNumber") serialNumber: String, @Query("enabled") enabled: Boolean): Call<ResponseBody>

        @PUT("{deviceName}/accessprofiles")
        fun setAccessProfile(@Path("deviceName") deviceName: String, @Body profile: AccessProfile?): Call<ResponseBody>

        @PUT("{deviceName}/settings/network/wifi/band")
        fun setBandwidth(@Path("deviceName") deviceName: String, @Query("band") band: String, @Query("bandwidth") bandwidth: String): Call<ResponseBody>

        /**
         * The network type is a path segment, so the value given picks which wifi network's
         * settings are changed.
         */
        @PUT("{deviceName}/settings/network/wifi/{networkType}")
        fun updateWifiSettings(@Path("deviceName") deviceName: String, @Path("networkType") networkType: String, @Body value: Any?): Call<ResponseBody>

        @GET("{deviceName}/accessprofiles")
        fun getAccessProfiles(@Path("deviceName") deviceName: String): Call<ResponseBody>

        /**
         * The only route keyed by an idur rather than a device name.
         */
        @GET("{idur}/search")
        fun searchInventory(@Path("idur") idur: String): Call<ResponseBody>
    }

    /**
     * The key is passed to getUrl together with the JalsaRel endpoint when the service's base URL
     * is built.
     */
    companion object {
        /** The endpoint resource's name. */
        private const val HOUSEHOLD_KEY = "smart_wifi"
    }
}

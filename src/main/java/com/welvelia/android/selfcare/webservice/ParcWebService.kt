/*
 * Exposes a set of GET endpoints under "parc" as suspend methods that each return the response
 * body as a string. At construction, a Retrofit ParcApi is built once per instance. Its base URL
 * comes from getUrl with ServiceCode and parcServiceConfig, and its OkHttp client uses LONG mode
 * for the environment that config resolves from the context. Every public method calls one ParcApi
 * method and passes the response to ResponseBodyParser.readBodyWithType, expecting
 * "application/json". Any IOException is rethrown as WebServiceException with code 3, and the same
 * api instance is reused by all calls.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.endpoints2.WebServiceEndpoint
import app.util2.StringDecryptor
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.IOException

class ParcWebService(httpProvider: HttpProvider, context: Context) :
    BaseWebService(httpProvider, context) {
    /**
     * This initializer runs after the BaseWebService constructor, so the inherited context that
     * createHttpClient reads is already set; an exception thrown while building the service fails
     * construction of ParcWebService.
     */
    private val api: ParcApi = createApi()
    private fun createApi(): ParcApi {
        return createService(
            getUrl(ServiceCode, parcServiceConfig), createHttpClient(),
            ParcApi::class.java
        )
    }

    private fun createHttpClient(): OkHttpClient {
        // The environment is resolved from the same endpoint configuration that supplies the URL,
        // so the client and the base URL stay paired.
        val env = parcServiceConfig.resolveEnvironment(context)
        return getClientWithMode(true, env, BaseWebService.ClientMode.LONG)
    }

    /**
     * The parameter order here is line then code, but the api call takes code first because
     * ParcApi declares the path parameter before the query; getOption("L1", "C9") requests
     * parc/option/C9?line=L1&canal=APPLI_MOBILE&adultContentSupported=true.
     */
    suspend fun getOption(line: String?, code: String?): String {
        return try {
            val response = api.getOption(code, line)
            ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            // Only IOException is wrapped, always with code 3 and the original as cause; other
            // exception types thrown by Retrofit or the parser propagate as they are.
            throw WebServiceException(3, e, e.message)
        }
    }

    suspend fun getDevice(line: String?): String {
        return try {
            val response = api.getDevice(line)
            ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    suspend fun getPto(line: String?): String {
        return try {
            val response = api.getPto(line)
            ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    suspend fun getEquipments(line: String?): String {
        return try {
            val response = api.getEquipments(line)
            ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    suspend fun getSlid(line: String?): String {
        return try {
            val response = api.getSlid(line)
            ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    suspend fun getParc(line: String?): String {
        return try {
            val response = api.getParc(line)
            ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    suspend fun getGestion(line: String?): String {
        return try {
            val response = api.getGestion(line)
            ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    /**
     * As in getOption, code goes into the path and line into the query, so the arguments are
     * swapped when passed on.
     */
    suspend fun getEquipmentDetails(line: String?, code: String?): String {
        return try {
            val response = api.getEquipmentDetails(code, line)
            ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    /**
     * Each method supplies canal and adultContentSupported through Kotlin default arguments, and
     * no caller in this class overrides them. Retrofit leaves out a query parameter whose value is
     * null, so a null line sends the request without it. A null path code makes Retrofit throw
     * IllegalArgumentException, which the IOException handlers above do not catch.
     */
    interface ParcApi {
        @GET("parc/option/{code}")
        suspend fun getOption(
            @Path("code") code: String?,
            @Query("line") line: String?,
            @Query("canal") canal: String = "APPLI_MOBILE",
            @Query("adultContentSupported") adultContentSupported: Boolean = true
        ): Response<ResponseBody?>?

        @GET("parc/myDevice")
        suspend fun getDevice(
            @Query("line") line: String?,
            @Query("canal") canal: String = "APPLI_MOBILE",
            @Query("adultContentSupported") adultContentSupported: Boolean = true
        ): Response<ResponseBody?>?

        @GET("parc/refPto")
        suspend fun getPto(
            @Query("line") line: String?,
            @Query("canal") canal: String = "APPLI_MOBILE",
            @Query("adultContentSupported") adultContentSupported: Boolean = true
        ): Response<ResponseBody?>?

        @GET("parc/equipments")
        suspend fun getEquipments(
            @Query("line") line: String?,
            @Query("canal") canal: String = "APPLI_MOBILE",
            @Query("adultContentSupported") adultContentSupported: Boolean = true
        ): Response<ResponseBody?>?

        @GET("parc/slid")
        suspend fun getSlid(
            @Query("line") line: String?,
            @Query("canal") canal: String = "APPLI_MOBILE",
            @Query("adultContentSupported") adultContentSupported: Boolean = true
        ): Response<ResponseBody?>?

        @GET("parc")
        suspend fun getParc(
            @Query("line") line: String?,
            @Query("canal") canal: String = "APPLI_MOBILE",
            @Query("adultContentSupported") adultContentSupported: Boolean = true
        ): Response<ResponseBody?>?

        @GET("parc/gestion")
        suspend fun getGestion(
            @Query("line") line: String?,
            @Query("canal") canal: String = "APPLI_MOBILE",
            @Query("adultContentSupported") adultContentSupported: Boolean = true
        ): Response<ResponseBody?>?

        @GET("parc/equipment/{code}")
        suspend fun getEquipmentDetails(
            @Path("code") code: String?,
            @Query("line") line: String?,
            @Query("canal") canal: String = "APPLI_MOBILE",
            @Query("adultContentSupported") adultContentSupported: Boolean = true
        ): Response<ResponseBody?>?
    }

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(
            ParcWebService::class.java
        )
        /**
         * This field lives in the companion object, so every instance shares it; it drives both
         * URL lookup and environment resolution.
         */
        private val parcServiceConfig: WebServiceEndpoint =
            SelfcareWebServicesConfiguration.webServiceV2OffreParc
        /**
         * This decoded key is passed with parcServiceConfig to getUrl to select the base URL.
         */
        private val ServiceCode = StringDecryptor.decode("UOFP2")
    }
}

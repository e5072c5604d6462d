/*
 * Wraps line-management calls of the cockpit service: checking the conditions for adding a line,
 * adding it, and detaching one. Each public method runs a blocking Retrofit call on the lazily
 * built CockpitApi. It returns the body text through ResponseBodyParser.readBodyWithType with
 * application/json, and turns an IOException into WebServiceException code 3. The base URL and the
 * environment both come from the shared cockpit WebServiceEndpoint in the companion.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.endpoints2.WebServiceEndpoint
import app.util2.jsonConfig
import app.util2.StringDecryptor
import auth.HttpProvider
import com.welvelia.android.selfcare.data.datasource.AddLineConfirmBody
import com.welvelia.android.selfcare.data.datasource.PseudoLinesData
import com.welvelia.android.selfcare.data.datasource.TransfertLigneBody
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import kotlinx.serialization.ExperimentalSerializationApi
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
import retrofit2.http.Path
import retrofit2.http.Query
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.IOException

class CockpitWebService(httpProvider: HttpProvider, context: Context) :
    BaseWebService(httpProvider, context) {
    /**
     * Built on first use, so createClient and URL resolution run once per instance. Calling
     * createApi directly builds a separate instance each time.
     */
    private val api: CockpitApi by lazy {
        createApi()
    }

    private fun createClient(): OkHttpClient {
        // The environment is resolved when the client is created, so an api already built keeps
        // the environment it started with.
        val environment = webService.resolveEnvironment(context)
        return getClientForFlavor(true, environment)
    }

    @Throws(WebServiceException::class)
    fun addLine(newLine: String): String {
        try {
            // newLine is wrapped in AddLineConfirmBody and serialized by the kotlinx converter set
            // in createApi. The Content-Type header comes from the interface annotation.
            val response: Response<ResponseBody> = api.confirmAddLine(
                AddLineConfirmBody(newLine)
            ).execute()
            return ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    fun checkAddConditions(newLine: String): String {
        try {
            // newLine travels as a path segment of a GET, so no converter is involved.
            val response: Response<ResponseBody> = api.getAddConditions(newLine).execute()
            return ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    fun createApi(): CockpitApi {
        // Retrofit is built here rather than through createService so that the kotlinx
        // serialization converter can be added. Retrofit needs that converter to send data-class
        // bodies such as AddLineConfirmBody.
        val url = getUrl(baseUrl, webService)
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(url)
            .client(createClient())
            .addConverterFactory(jsonConfig.asConverterFactory("application/json".toMediaType()))
            .build()

        return retrofit.create(CockpitApi::class.java)
    }

    /**
     * @param lineToRemove the pseudoLine to detach
     */
    @Throws(WebServiceException::class)
    fun detachLine(lineToRemove: String): String {
        try {
            // Detaching is a GET with the line in the path. The server's JSON text is returned
            // unparsed.
            val response: Response<ResponseBody> = api.getDetachLine(lineToRemove).execute()
            return ResponseBodyParser.readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    /**
     * The methods fall into two groups: rest/1.0 calls keyed by a line id in the path, and
     * smartphones/1.0 calls that identify the caller by the idAppelant query parameter, with
     * data-class bodies serialized by the kotlinx converter.
     */
    interface CockpitApi {
        @Headers("Content-Type: application/json")
        @POST("rest/1.0/ajouterLigneEnGestion")
        fun confirmAddLine(@Body request: AddLineConfirmBody): Call<ResponseBody>

        @GET("rest/1.0/verifierConditionsAjout/{lineId}")
        fun getAddConditions(@Path("lineId") lineId: String): Call<ResponseBody>

        @GET("rest/1.0/detacherLigneEnGestion/{lineId}")
        fun getDetachLine(@Path("lineId") lineId: String): Call<ResponseBody>

        @Headers("Content-Type: application/json")
        @POST("pseudos/smartphones/1.0/modification")
        fun postPseudoUpdate(
            @Query("idAppelant") idAppelant: String,
            @Body json: PseudoLinesData
        ): Call<ResponseBody>

        @Headers("Content-Type: application/json")
        @POST("transfert/smartphones/1.0/demande")
        fun postTransfer(
            @Query("idAppelant") idAppelant: String,
            @Body json: TransfertLigneBody
        ): Call<ResponseBody>

        /**
         * Both parameters are nullable. Retrofit rejects a null path value when the call is built,
         * while a null query value is simply left out of the URL.
         */
        @DELETE("tiers/smartphones/1.0/suppression/{lineId}")
        fun deleteLine(
            @Path("lineId") lineId: String?,
            @Query("idAppelant") idAppelant: String?
        ): Call<ResponseBody>

        @Headers("Content-Type: application/json")
        @POST("transfert/smartphones/1.0/eligibilite")
        fun postTransferEligibility(
            @Query("idAppelant") idAppelant: String,
            @Body json: TransfertLigneBody
        ): Call<ResponseBody>

        @Headers("Content-Type: application/json")
        @POST("transfert/smartphones/1.0/reponse")
        fun postTransferResponse(
            @Query("idAppelant") idAppelant: String,
            @Body json: TransfertLigneBody?
        ): Call<ResponseBody>

        @GET("consultation/smartphones/1.0/historique")
        fun getHistory(@Query("idAppelant") idAppelant: String): Call<ResponseBody>

        @GET("consultation/smartphones/1.0/synthese")
        fun getSummary(@Query("idAppelant") idAppelant: String): Call<ResponseBody>
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CockpitWebService::class.java)

        /**
         * This one endpoint supplies both the URL, through getUrl, and the environment, through
         * resolveEnvironment, for every instance.
         */
        private val webService: WebServiceEndpoint = SelfcareWebServicesConfiguration.webServiceCockpit
        /**
         * The base URL joins two decrypted strings in order and is computed once with the
         * companion.
         */
        private val baseUrl = StringDecryptor.getStatic("U_DOMAIN_SFC_WS") + StringDecryptor.getStatic("UCOCK")
    }
}

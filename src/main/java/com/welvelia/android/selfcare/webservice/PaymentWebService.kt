/*
 * Wraps a Retrofit API for purchase, purchase-option and subscription endpoints, each request
 * carrying the user agent as idAppelant. The API is created lazily, once per instance, from a URL
 * built by getUrl and an OkHttp client in LONG mode for the resolved environment. The three
 * suspend methods either return the JSON body as text or only validate the response. Each of them
 * rethrows IOException as WebServiceException. modifyOptionsAchat instead serializes a purchase
 * ceiling with Gson and posts it through a blocking Call.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import android.text.TextUtils
import auth.HttpProvider
import app.billing3.PurchasePlafond
import com.google.gson.Gson
import com.welvelia.android.selfcare.webservice.ResponseBodyParser.readBodyWithType
import com.welvelia.android.selfcare.webservice.ResponseBodyParser.validateResponse
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import app.model.contact.ContactRequest
import app.model.contact.SecurityCheckResponse
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import app.util2.StringDecryptor
import java.io.IOException

class PaymentWebService(httpProvider: HttpProvider, context: Context) :
    BaseWebService(httpProvider, context) {

    interface PaymentApi {
        @GET("achats-abonnements/consulterV2/{phoneNb}")
        suspend fun getAchatsAbonnements(
            @Path("phoneNb") phoneNb: String,
            @Query("idAppelant") idAppelant: String
        ): Response<ResponseBody>

        @GET("options-achat/consultation/{phoneNb}")
        suspend fun getOptionsAchat(
            @Path("phoneNb") phoneNb: String,
            @Query("idAppelant") idAppelant: String
        ): Response<ResponseBody>

        @GET("abonnement/syvazo/{phoneNb}/{numAbo}")
        suspend fun getSyvazo(
            @Path("phoneNb") phoneNb: String,
            @Path("numAbo") numAbo: String,
            @Query("idAppelant") idAppelant: String
        ): Response<ResponseBody>

        @Headers("Content-Type: application/json")
        @POST("options-achat/modification?platform=smartphones")
        fun postOptionsAchatModification(
            @Query("selectedLine") selectedLine: String?,
            @Query("typeActe") typeActe: String?,
            @Query("idAppelant") idAppelant: String,
            @Header("code") code: String?,
            @Body body: RequestBody
        ): Call<SecurityCheckResponse?>
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(
            PaymentWebService::class.java
        )
        private val WEB_SERVICE = SelfcareWebServicesConfiguration.webServiceInfoConsoPaiementTiers
        private val serviceCode: String = StringDecryptor.decode("UPAT2")
    }

    /**
     * Built on first access and reused for every later call on this instance, so the URL, client
     * and environment are resolved only once.
     */
    private val api by lazy { createApi() }

    private fun createApi(): PaymentApi {
        return createService(
            getUrl(serviceCode, WEB_SERVICE),
            createHttpClient(),
            PaymentApi::class.java
        )
    }

    private fun createHttpClient(): OkHttpClient {
        val environment = WEB_SERVICE.resolveEnvironment(context)
        return getClientWithMode(true, environment, ClientMode.LONG)
    }

    /**
     * Returns the body text from readBodyWithType, called with application/json. A network
     * IOException is rethrown as WebServiceException with code 3, keeping the original cause and
     * message.
     */
    suspend fun consulterAchats(phoneNb: String): String? {
        try {
            val response = api.getAchatsAbonnements(phoneNb, getUserAgent())

            return readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    /**
     * Same flow as consulterAchats, against the options-achat consultation endpoint.
     */
    suspend fun consultOptionsAchat(phoneNb: String): String? {
        try {
            val response = api.getOptionsAchat(phoneNb, getUserAgent())

            return readBodyWithType(response, "application/json")
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    /**
     * Returns nothing: validateResponse checks the response, here with no content type, and the
     * method never reads the body.
     */
    suspend fun resilierAbonnement(phoneNb: String, numAbo: String) {
        try {
            val response = api.getSyvazo(phoneNb, numAbo, getUserAgent())

            validateResponse(response, null)
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    /**
     * Not a suspend function, because it ends in call.execute(), which blocks the calling thread;
     * on Android it must not run on the main thread.
     */
    @Throws(WebServiceException::class)
    fun modifyOptionsAchat(
        msisdn: String,
        typeEdition: ContactRequest.RequestCategory,
        code: String?,
        theNewValue: Any
    ): SecurityCheckResponse? {
        var typeActeOpt: String? = null
        var bodyJson = ""

        try {
            // Only CONSO_OPTIONS_ACHAT leads to a request; every other category returns an empty
            // SecurityCheckResponse at once, with no network call. For that category theNewValue
            // must be a PurchasePlafond, which Gson turns into the JSON body.
            typeActeOpt = when (typeEdition) {
                ContactRequest.RequestCategory.CONSO_OPTIONS_ACHAT -> {
                    val tmpTypeActeOpt = "optionsAchats"
                    val body = theNewValue as PurchasePlafond
                    bodyJson = Gson().toJson(body)

                    tmpTypeActeOpt
                }

                else -> {
                    return SecurityCheckResponse(JSONObject())
                }
            }
        } catch (e: JSONException) {
            // Reached only on JSONException: typeActeOpt then becomes an empty string instead of
            // null, and bodyJson keeps its last value.
            if (typeActeOpt == null) {
                typeActeOpt = ""
            }
        }

        try {
            //start edition options
            val mediaType: MediaType = "application/json".toMediaType()
            val content: RequestBody = bodyJson.toRequestBody(mediaType)
            // msisdn is sent as selectedLine. A null or empty code is passed as null, which
            // Retrofit leaves out of the request, so no empty code header is sent.
            val call = api.postOptionsAchatModification(
                msisdn,
                typeActeOpt,
                getUserAgent(),
                if (TextUtils.isEmpty(code)) null else code,
                content
            )
            val response = call.execute()

            // The response is checked against application/json before the deserialized
            // SecurityCheckResponse, which may be null, is returned.
            validateResponse(response, "application/json")
            return response.body()
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }
}

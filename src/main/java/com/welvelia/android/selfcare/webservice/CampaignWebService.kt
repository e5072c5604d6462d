/*
 * Talks to a campaign server with two calls, an availability lookup and a call-session post, both
 * keyed by a dataset id placed in the URL path. The Retrofit interface is built lazily on first
 * use, from a client that adds basic-auth credentials taken from the companion's decrypted keys.
 * Both public methods block the calling thread through execute(), and both turn an IOException
 * into WebServiceException code 3.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.endpoints2.Environment
import app.endpoints2.UrlResolver
import app.util2.StringDecryptor
import auth.BasicAuthInterceptor
import auth.HttpProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import org.slf4j.LoggerFactory
import java.io.IOException

/**
 * Uses basic authentication and always targets Environment.PROD, whatever flavor the device is
 * configured for.
 */
class CampaignWebService(httpProvider: HttpProvider, context: Context) :
    BaseWebService(httpProvider, context) {

    /**
     * urlKey is the base URL itself (no getUrl step with an endpoint), under the one setting that
     * points the web services at another server.
     */
    private val api: CampaignApi by lazy {
        // The !! makes a null resolution fail with a NullPointerException on the first access of
        // api, not at construction.
        createService(
            UrlResolver.resolveUrl(urlKey, Environment.PROD, null, false)!!,
            createClient(),
            CampaignApi::class.java
        ) as CampaignApi
    }

    private fun createClient(): OkHttpClient {
        // The credentials come from the companion's clientKey and partnerKey. newBuilder adds the
        // interceptor to a new client, so the base client from getClientForFlavor is left
        // unchanged.
        val basicAuthClient = BasicAuthInterceptor(clientKey, partnerKey)
        return getClientForFlavor(true, Environment.PROD)
            .newBuilder()
            .addInterceptor(basicAuthClient)
            .build()
    }

    @Throws(WebServiceException::class)
    fun fetchAvailability(datasetId: String?): JSONObject {
        // A null datasetId is rejected with code 6 before any network work, since the id fills the
        // URL path.
        if (datasetId == null) throw WebServiceException(6)

        try {
            val response: Response<ResponseBody> = api.getAvailability(datasetId).execute()
            // The parsed body is forced non-null with !!, so a null from parseJsonBody escapes as
            // a NullPointerException and not as a WebServiceException.
            return ResponseBodyParser.parseJsonBody(response)!!
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    fun createCallSession(
        from: String?,
        datasetId: String?,
        data: JSONObject?
    ): JSONObject {
        // from becomes the single participant address and datasetId the path. If either is null,
        // the method stops with code 6.
        if (from == null || datasetId == null) throw WebServiceException(6)
        // The built shape is
        // {"callSessionInformation":{"participant":[{"participantAddress":from,"participantName":""}],"callbackReference":{"notifyURL":"","callbackData":data}}}.
        val resultData = JSONObject()
        try {
            val participant = JSONObject()
            participant.put("participantAddress", from)
            participant.put("participantName", "")
            val participants = JSONArray()
            participants.put(participant)
            val callbackReference = JSONObject()
            callbackReference.put("notifyURL", "")
            // callbackData nests the caller's JSONObject as an object, or holds an empty string
            // when data is null.
            callbackReference.put("callbackData", if (data == null) "" else data)
            val callSessionInformation = JSONObject()
            callSessionInformation.put("participant", participants)
            callSessionInformation.put("callbackReference", callbackReference)
            resultData.put("callSessionInformation", callSessionInformation)
        } catch (ex: JSONException) {
        }
        try {
            val requestBody =
                resultData.toString().toRequestBody("application/json".toMediaTypeOrNull())
            val response: Response<ResponseBody> = api.postCid(requestBody, datasetId).execute()
            // readBody's result is dropped, and the caller always gets a new empty JSONObject, not
            // server data.
            ResponseBodyParser.readBody(response)
            return JSONObject()
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }


    /**
     * Both paths substitute the dataset id relative to the base URL resolved in api.
     */
    interface CampaignApi {
        @GET("availability/{campainId}")
        fun getAvailability(@Path("campainId") campainId: String): Call<ResponseBody>

        @POST("cid/{campainId}")
        fun postCid(
            @Body body: RequestBody,
            @Path("campainId") campainId: String): Call<ResponseBody>
    }

    companion object {
        private val logger = LoggerFactory.getLogger(CampaignWebService::class.java)
        /**
         * The three values are decrypted once, when the companion initializes, and are shared by
         * all instances.
         */
        private val clientKey = StringDecryptor.getStatic("C2LO2")
        private val partnerKey = StringDecryptor.getStatic("C2PA2")
        private val urlKey = StringDecryptor.getStatic("UC2C2")
    }
}

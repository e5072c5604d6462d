/*
 * Sends edition requests for a subscriber line, either a PUT to envoi or a POST to medias, each
 * with a small JSON body whose typeActe field is a label derived from a
 * ContactRequest.RequestCategory. editionTypeLabel makes that mapping. The three public methods
 * differ only in endpoint and in whether a media field is added. All calls block on execute(),
 * return what ResponseBodyParser.readBody yields, and wrap an IOException as WebServiceException
 * code 3.
 */
package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.model.contact.ContactRequest
import app.util2.StringDecryptor
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import org.slf4j.LoggerFactory
import java.io.IOException

class EditionWebService(httpProvider: HttpProvider, context: Context) :
    BaseWebService(httpProvider, context) {

    /**
     * The client and URL are resolved on first use and then fixed for this instance.
     */
    private val api: EditionApi by lazy {
        createService(
            getUrl(baseUrl, webService),
            createClient(),
            EditionApi::class.java
        ) as EditionApi
    }

    interface EditionApi {
        /**
         * The platform query is written into the relative path, so Retrofit sends it on every call
         * alongside the msisdn segment.
         */
        @PUT("envoi/{msisdn}?platform=smartphones")
        fun putEnvoi(
            @Body body: RequestBody,
            @Path("msisdn") msisdn: String
        ): retrofit2.Call<ResponseBody>

        @POST("medias/{msisdn}?platform=smartphones")
        fun postMedia(
            @Body body: RequestBody,
            @Path("msisdn") msisdn: String
        ): retrofit2.Call<ResponseBody>
    }

    /**
     * Eight categories have labels. Any other category maps to the literal "{}", which is still
     * sent as a string, giving {"typeActe":"{}"}.
     */
    private fun editionTypeLabel(category: ContactRequest.RequestCategory): String = when (category) {
        ContactRequest.RequestCategory.EMAIL_FACTU -> "emailFacturation"
        ContactRequest.RequestCategory.EMAIL_CONTACT -> "emailContact"
        ContactRequest.RequestCategory.ADRESSE_CONTACT -> "adresseContact"
        ContactRequest.RequestCategory.ADRESSE_FACTU -> "adresseFacturation"
        ContactRequest.RequestCategory.NUMERO_MOBILE_CONTACT -> "numContactMobile"
        ContactRequest.RequestCategory.NUMERO_FIXE_CONTACT -> "numContactFixe"
        ContactRequest.RequestCategory.PAIEMENT -> "moyenPaiement"
        ContactRequest.RequestCategory.CONSO_OPTIONS_ACHAT -> "optionsAchats"
        else -> {
            "{}"
        }
    }

    private fun createClient(): OkHttpClient {
        val environment = webService.resolveEnvironment(context)
        return getClientForFlavor(true, environment)
    }

    @Throws(WebServiceException::class)
    fun updateEdition(msisdn: String, typeEdition: ContactRequest.RequestCategory): String? {
        val typeActe: String = editionTypeLabel(typeEdition)
        val json = JSONObject()
        try {
            json.put("typeActe", typeActe)
        } catch (e: JSONException) {
        }
        try {
            // The body is {"typeActe":label}; for EMAIL_CONTACT it is {"typeActe":"emailContact"},
            // sent with PUT to envoi/{msisdn}?platform=smartphones.
            val requestBody: RequestBody = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
            return ResponseBodyParser.readBody(api.putEnvoi(requestBody, msisdn).execute())
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    fun createMedia(msisdn: String, typeEdition: ContactRequest.RequestCategory): String? {
        val typeActe: String = editionTypeLabel(typeEdition)
        val json = JSONObject()
        try {
            json.put("typeActe", typeActe)
        } catch (e: JSONException) {
        }
        try {
            val requestBody: RequestBody = json.toString().toRequestBody(
                "application/json".toMediaTypeOrNull()
            )
            // The body is the same as in updateEdition, but it is posted to medias instead of
            // being put to envoi.
            return ResponseBodyParser.readBody(api.postMedia(requestBody, msisdn).execute())
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    @Throws(WebServiceException::class)
    fun updateEditionWithMedia(
        msisdn: String,
        typeEdition: ContactRequest.RequestCategory,
        media: String
    ): String? {
        val typeActe: String = editionTypeLabel(typeEdition)
        val json = JSONObject()
        try {
            // The body carries both fields, for example {"media":media,"typeActe":"moyenPaiement"}
            // for PAIEMENT. It goes to the same envoi endpoint as updateEdition.
            json.put("media", media)
            json.put("typeActe", typeActe)
        } catch (e: JSONException) {
        }
        try {
            val requestBody: RequestBody = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
            return ResponseBodyParser.readBody(api.putEnvoi(requestBody, msisdn).execute())
        } catch (e: IOException) {
            throw WebServiceException(3, e, e.message)
        }
    }

    companion object{
        private val LOGGER = LoggerFactory.getLogger(EditionWebService::class.java)

        /**
         * The OTP security endpoint is shared by all instances and supplies both the URL and the
         * environment for edition calls.
         */
        private val webService = SelfcareWebServicesConfiguration.webServiceSecuriteOtp
        private val baseUrl = StringDecryptor.getStatic("U_DOMAIN_SFC_WS") + StringDecryptor.getStatic("USEC2")
    }
}

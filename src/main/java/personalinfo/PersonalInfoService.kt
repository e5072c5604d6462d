/*
 * Fetches and edits the holder's personal contract data over the personal-data web service. The
 * fetch is cached by CachedDataController under "ws_perso_get". The overrides give the base class
 * raw JSON from fetchRemote, a ContractModel from fetchData, and an isDataValid check that also
 * sends a line-count event before using the base rule. editInfo, editAddress, listOtpMedia and
 * sendOtp each run on the IO dispatcher and call one endpoint with the line's validToken and the
 * category from mapEdition. Each sends one analytics event through manageStat and wraps the
 * outcome in DataResult. editInfo rethrows exceptions, while the other three turn them into
 * Failure.
 */
package personalinfo

import analytics.SimpleEvent
import com.dalrera.android.services.authent.dataservice.otp.personal.TypeEdition
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.google.gson.Gson
import com.welvelia.android.selfcare.data.controller.CachedDataController
import app.telecom.NormalizedAddress
import com.welvelia.android.selfcare.webservice.PersonalDataService
import com.welvelia.android.selfcare.webservice.WebServiceException
import app.model.contact.ContactRequest
import app.model.contact.ContactRequest.RequestCategory
import app.model.contact.ContractModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.json.parser.NormalizedAddressJsonParser
import app.resources.SelfcareApplication
import analytics.AnalyticsEvent
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.model.OTPResult
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.data.model.jalveren.MediasResponse
import com.welvelia.android.selfcare.data.model.jalveren.OtpV2Response
import com.welvelia.android.selfcare.util.JsonResponseDeserializer
import com.welvelia.android.selfcare.webservice.EditionWebService

class PersonalInfoService(private val jalveRenHTTPClient: PersonalDataService, application: SelfcareApplication) :
        CachedDataController<ContractModel>(application) {

    override val suffix: String get() {
        return "ws_perso_get"
    }

    override suspend fun fetchRemote(): String? {
        // The token is read from line on every fetch.
        return jalveRenHTTPClient.getPersonalInfo(line.validToken)
    }

    override fun isDataValid(data: ContractModel): Boolean {
        // Null holder data or null lists count as zero. For example, 2 land lines and 1 mobile
        // line send "3". The event is sent on every validity check, whatever the base rule
        // decides.
        val landLineCount = data.sameHolderLines?.landLines?.size ?: 0
        val mobileCount = data.sameHolderLines?.mobileLines?.size ?: 0
        val lineCount = landLineCount + mobileCount
        tracker.track(SimpleEvent("data_perso_get", "nb_lines_same_titu", lineCount.toString()))
        return super.isDataValid(data)
    }

    @Throws(WebServiceException::class)
    override fun fetchData(content: String?): ContractModel {
        // Null content fails before any parsing. rawData keeps the unparsed JSON alongside the
        // parsed model.
        if (content == null) {
            throw WebServiceException(3, "No info perso found!")
        }
        val contractModel =
            Gson().fromJson(content, ContractModel::class.java)
        contractModel.rawData = content
        return contractModel
    }

    suspend fun editInfo(
        edition: TypeEdition,
        platformValue: String,
        payload: Any?,
        storeRespInJalveRen: Boolean
    ): DataResult<Any, DataError<*>> = withContext(Dispatchers.IO) {

        // The event is built before the call, so a failure is also reported with the typeEdition
        // and propagate keys.
        val event = AnalyticsEvent("ws_perso_edit").apply {
            addToKvStore("typeEdition", edition.name)
            addToKvStore("propagate", storeRespInJalveRen.toString())
        }

        try {
            val response = jalveRenHTTPClient.updateContactMethod(line.validToken,
                    mapEdition(edition),
                    platformValue,
                    payload,
                    storeRespInJalveRen
            )

            // Any return code in the response makes a Failure carrying its errorLabel. With no
            // return code the result is Success(Unit).
            val result: DataResult<Any, DataError<*>> = if (response.hasReturnCode()) {
                response.errorLabel.let { return@let DataResult.Failure(DataError.WsError(it)) }
            } else {
                 DataResult.Success(Unit)
            }
            manageStat(report = event)
            return@withContext result
        } catch (ex: Exception) {
            // Unlike the other three calls, the exception is rethrown after the stat is sent, so
            // callers must catch it.
            manageStat(ex, event)
            throw ex
        }
    }

    suspend fun editAddress(
        edition: TypeEdition,
        address: NormalizedAddress
    ): DataResult<NormalizedAddress, DataError<*>> = withContext(Dispatchers.IO) {

        val event = AnalyticsEvent("ws_perso_edit_normalize")

        try {
            val response =
                jalveRenHTTPClient.updatePostalAddress(line.validToken, mapEdition(edition), address)

            // On success, the parsed response's extra field is cast to NormalizedAddress.
            val normalizedResponse = NormalizedAddressJsonParser.parseNormalizedResponse(response)

            val result: DataResult<NormalizedAddress, DataError<*>> = if (normalizedResponse.hasReturnCode()) {
                normalizedResponse.errorLabel.let { return@let DataResult.Failure(DataError.WsError(it)) }
            } else {
                DataResult.Success(normalizedResponse.extra as NormalizedAddress)
            }
            manageStat(report = event)
            return@withContext result

        } catch (ex: Exception) {
            // For a WebServiceException the message is its errorMessage, then its message, then
            // "". Any other exception gives "", unlike listOtpMedia and sendOtp, which fall back
            // to ex.message.
            val errorMessage = if (ex is WebServiceException) ex.errorMessage ?: ex.message ?: "" else ""
            manageStat(ex, event)
            return@withContext  DataResult.Failure(DataError.WsError(errorMessage))
        }

    }

    // The edition OTP service: the media a code may go to for an edition, and the code's sending.
    private val editionWs by lazy { EditionWebService(api, app) }

    /** The media the code of [edition] may be sent to. */
    suspend fun listOtpMedia(edition: TypeEdition): DataResult<List<OTPMedia>, DataError<*>> = withContext(Dispatchers.IO) {
        val event = AnalyticsEvent("ws_perso_security_v2_medias")
        try {
            val content = editionWs.createMedia(line.validToken, mapEdition(edition))
            // A null parse result or a null media list gives Success with an empty list, not a
            // Failure.
            val medias = GsonBuilder().registerTypeAdapter(MediasResponse::class.java, JsonResponseDeserializer<MediasResponse>())
                .create().fromJson(content, MediasResponse::class.java)?.listMedias.orEmpty()
            manageStat(report = event)
            DataResult.Success(medias.map { OTPMedia(it.type, it.notification, it.media, it.libelle, it.adresse) })
        } catch (ex: Exception) {
            manageStat(ex, event)
            DataResult.Failure(DataError.WsError((ex as? WebServiceException)?.errorMessage ?: ex.message ?: ""))
        }
    }

    /** Sends the code of [edition] to [media]; the answer says where it went. */
    suspend fun sendOtp(edition: TypeEdition, media: OTPMedia): DataResult<OTPResult.OTPNotification, DataError<*>> = withContext(Dispatchers.IO) {
        val event = AnalyticsEvent("ws_perso_security_v2_envoi")
        try {
            // A media with no value is sent as "".
            val content = editionWs.updateEditionWithMedia(line.validToken, mapEdition(edition), media.media.orEmpty())
            val notification = GsonBuilder().registerTypeAdapter(OtpV2Response::class.java, JsonResponseDeserializer<OtpV2Response>())
                .create().fromJson(content, OtpV2Response::class.java)?.notification
            manageStat(report = event)
            // Fields missing from the reply fall back to the requested media's media and adresse.
            // The notification text may stay null.
            DataResult.Success(OTPResult.OTPNotification(notification?.media ?: media.media, notification?.notification, notification?.adresse ?: media.adresse))
        } catch (ex: Exception) {
            manageStat(ex, event)
            DataResult.Failure(DataError.WsError((ex as? WebServiceException)?.errorMessage ?: ex.message ?: ""))
        }
    }

    override val requestName: String get() {
        // The cache key: the personal-data screen's loader keeps the same data under this name.
        return  "ws_perso_get"

    }

    private fun mapEdition(edition: TypeEdition): ContactRequest.RequestCategory {
        // There is no else branch, so each new TypeEdition value needs a mapping here before this
        // compiles.
        return when(edition) {
            TypeEdition.ADRESSE_CONTACT -> RequestCategory.ADRESSE_CONTACT
            TypeEdition.EMAIL_CONTACT -> RequestCategory.EMAIL_CONTACT
            TypeEdition.NUMERO_MOBILE_CONTACT -> RequestCategory.NUMERO_MOBILE_CONTACT
            TypeEdition.NUMERO_FIXE_CONTACT -> RequestCategory.NUMERO_FIXE_CONTACT
        }
    }

}

/*
 * Fetches a line's offer details through the CachedDataController base: fetchRemote queries
 * ParcWebService.getParc with the line's validToken, fetchData decodes the JSON envelope into
 * OfferDetails, and onDataReceived sends analytics about the result. loadOptionDetails and
 * watchPillarOffer expose single lookups as flows of Resource states. An option is requested
 * straight from the web service on every collection, while a pillar is searched in the offer
 * details obtained through loadData.
 */
package app.offer.detail

import androidx.core.os.bundleOf

import app.account.Line
import app.account.Session
import app.account.UpdatableData

import analytics.AnalyticsEvent

import app.navigation2.Resource

import app.resources.SelfcareApplication

import app.subscription.OfferDetails
import app.subscription.Pillar
import app.subscription.PillarDetails

import app.util2.jsonConfig
import app.util2.putAllStats

import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.CachedDataController
import com.welvelia.android.selfcare.data.repository.parc.model.OfferResponse
import com.welvelia.android.selfcare.data.repository.parc.offer.model.DetailsData
import com.welvelia.android.selfcare.webservice.ParcWebService

import exceptions.NoDataFoundException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import unnamed.OptionDetails
import unnamed.OptionDetailsData

/**
 * Classe de récupération des détails d'une offre à la demande de la part d'un ligne
 *
 */
class OfferDetailRepository(application: SelfcareApplication, line: Line?, session: Session?,
                            private val httpClient: ParcWebService)
    : CachedDataController<OfferDetails>(application, line, session) {

    override val requestName: String get() {
        return "offer_parc_v2"
    }

    override val suffix: String get() {
        return "ws_offre_clientinfo_parc_v1"
    }

    override suspend fun fetchRemote(): String? {
        val queriedLineNumber = this.line.validToken
        return httpClient.getParc(queriedLineNumber)
    }

    /**
     * Returns null for null JSON, for an envelope without data, or when decoding or conversion
     * throws. On success the raw JSON is attached to the model.
     */
    override fun fetchData(json: String?): OfferDetails? {
        if (json != null) {
            try {
                val jsonData: DetailsData? = jsonConfig.decodeFromString(OfferResponse.serializer(DetailsData.serializer()), json).data
                if (jsonData != null) {
                    return jsonData.toInternalModel()?.apply { setRawData(json) }
                }
            } catch (e: Exception) {
                //OSEF
            }
        }
        return null
    }

    /**
     * Delegates to trackOfferAnalytics, which calls the base onDataReceived before sending its
     * events.
     */
    override fun onDataReceived(data: OfferDetails?) {
        trackOfferAnalytics(data)
    }

    fun trackOfferAnalytics(offerDetails: OfferDetails?) {
        super.onDataReceived(offerDetails)
        // The values are sent as toString of nullable fields, so a null offer sends the text
        // "null" for both keys.
        tracker.applyTo(Event.newBuilder().type("data_offre_clientinfo_parc_v1").key("eliMig").value(offerDetails?.eligibilityOfferMigration.toString()))
        tracker.applyTo(Event.newBuilder().type("data_offre_clientinfo_parc_v1").key("eliAro").value(offerDetails?.eligibilityAddRemoveOption.toString()))
        if (offerDetails != null) {
            val aroUrl = offerDetails.aroUrl
            if (aroUrl != null && (!aroUrl.startsWith("https://") && !aroUrl.startsWith("exampleapp://alert"))) {
                tracker.applyTo(Event.newBuilder().type("error").key("bad_url_format").value("ajouter_options"))
            }
            val migUrl = offerDetails.migUrl
            if (migUrl != null && (!migUrl.startsWith("https://") && !migUrl.startsWith("exampleapp://alert"))) {
                tracker.applyTo(Event.newBuilder().type("error").key("bad_url_format").value("changer_offre"))
            }
        }
    }

    /**
     * Charger les détails d'une option, via l'appel à l'API associée
     *
     * @param optionCode chargé l'option dont le code est passé en paramètre
     * @return detail de l'option
     */
    fun loadOptionDetails(optionCode: String): Flow<Resource<OptionDetails>> {

        // This local name shadows the requestName property; it only labels the option statistics.
        val requestName = "ws_offre_clientinfo_parc_option_v1"
        val optionStats = AnalyticsEvent(requestName).putAllStats(bundleOf(
                "code" to optionCode))

        // Emits fetching first, then upToDate with the option or a NoDataFoundException error. The
        // success statistic is recorded right after the call returns, before decoding.
        return flow {
            emit(Resource.fetching())
            val queriedLineNumber = line.validToken
            val jsonStr = httpClient.getOption(queriedLineNumber, optionCode)
            manageStat(null, optionStats)
            val response: OptionDetailsData? = jsonConfig.decodeFromString(OfferResponse.serializer(OptionDetailsData.serializer()), jsonStr).data
            val result = response?.toInternalModel()
            if (result != null) {
                result.setRawData(jsonStr)
                emit(Resource.upToDate(result))
            } else {
                emit(Resource.errorFrom(NoDataFoundException(false, false)))
            }
        }.catch { c ->
            manageStat(c, optionStats)
            emit(Resource.errorFrom(c))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Watch a pillar
     *
     * @param pillarCode pillar code to search for
     * @return Flow with result of the request
     */
    fun watchPillarOffer(pillarCode: String): Flow<Resource<PillarDetails?>> {
        // Emits no fetching state and takes the first pillar whose code matches. A missing offer
        // or pillar ends in Resource.error with NoDataFoundException. Exceptions from loadData are
        // not caught here, and the flow runs on the collector's context.
        return flow {
            //Charger les détails de l'offre
            val offerDetails: OfferDetails? = this@OfferDetailRepository.loadData()
            if (offerDetails != null) {
                val pillarDetails: Pillar? = offerDetails.pillars?.firstOrNull { s: Pillar -> s.code == pillarCode }
                if (pillarDetails != null) {
                    emit(Resource.upToDate(PillarDetails(pillarDetails,
                            offerDetails.pillarIneligibilityMessage, offerDetails.optionIneligibilityMessage, offerDetails.eligibilityAddRemoveOption)))
                    return@flow
                }
            }
            emit(Resource.error(null, NoDataFoundException(false, false)))
        }
    }
}

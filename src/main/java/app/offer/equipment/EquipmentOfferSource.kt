/*
 * Loads a phone line's equipment data from the parc web service and turns the JSON responses into
 * internal models. The full equipment list goes through the cached controller base class:
 * fetchRemote returns the raw body, fetchData decodes it, and onDataReceived reports the renewal
 * date to the tracker. Single equipment details, PTO data and SLID data are instead fetched on
 * demand as flows. Each flow emits a fetching state, then an up-to-date model or an error, and
 * records a stat for its call. Every request is keyed by the line's validToken.
 */
package app.offer.equipment

import android.util.Log
import androidx.core.os.bundleOf
import app.account.UpdatableData
import analytics.AnalyticsEvent
import app.equipment.EquipmentDetail
import app.equipment.EquipmentsDetails
import app.navigation2.Resource
import app.resources.SelfcareApplication
import app.util2.jsonConfig
import app.util2.putAllStats
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.CachedDataController
import com.welvelia.android.selfcare.data.repository.parc.equipment.model.Details
import com.welvelia.android.selfcare.data.repository.parc.equipment.model.DetailsData
import com.welvelia.android.selfcare.data.repository.parc.equipment.model.PtoData
import com.welvelia.android.selfcare.data.repository.parc.equipment.model.SlidData
import com.welvelia.android.selfcare.data.repository.parc.model.OfferResponse
import com.welvelia.android.selfcare.webservice.ParcWebService
import equipment.Pto
import equipment.Slid
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The dispatcher runs the flows' network and parsing work. It defaults to Dispatchers.IO.
 */
class EquipmentOfferSource(application: SelfcareApplication, private val httpClient: ParcWebService, private val dispatcher: CoroutineDispatcher = Dispatchers.IO) :
    CachedDataController<EquipmentsDetails>(application) {

    override val suffix: String
        get() = "ws_offre_clientinfo_parc_equipments_v1"

    override val requestName: String
        get() = "offer_equipment_v2"

    /**
     * Returns the undecoded response text, which fetchData later decodes.
     */
    override suspend fun fetchRemote(): String? {
        val lineNumber = line.validToken
        return httpClient.getEquipments(lineNumber)
    }

    override fun onDataReceived(data: EquipmentsDetails?) {
        // A plain let, without a safe call, also runs when data is null, so a null result still
        // publishes an event with a null renewal date.
        data.let {
            publishNextRequestDate(it)
        }

    }

    fun publishNextRequestDate(details: EquipmentsDetails?) {

        // The formatted date is sent as the event value, and the raw renewalDate is added to the
        // key-value store under "date".
        tracker.applyTo(
            Event.newBuilder()
                .type("data_offre_clientinfo_parc_equipments_v1")
                .key("dateProchainREQ")
                .value(formatDateLabel(details?.renewalDate))
                .addToKvStore("date", details?.renewalDate)
        )
    }

    /**
     * The equipment code is added to this event's stats. The event is created once per call, so
     * every collection of the returned flow reuses it.
     */
    fun observeEquipment(code: String) = AnalyticsEvent("ws_offre_clientinfo_parc_equipment_v1").putAllStats(bundleOf("code" to code)).let { event ->
        flow {

            // The loading state is emitted before the network call so collectors can show progress
            // first.
            emit(Resource.fetching<EquipmentDetail>())

            val lineNumber = line.validToken
            val body = httpClient.getEquipmentDetails(lineNumber, code)

            manageStat(null, event)
            // Only the data field of the response wrapper is used. If it is missing, the model is
            // null and upToDate(null) is emitted.
            val data = jsonConfig.decodeFromString(OfferResponse.serializer(DetailsData.serializer()), body).data

            // Parse
            val model = data?.toInternalModel()
            // Keeps the original response body on the model.
            model?.setRawData(body)

            emit(Resource.upToDate<EquipmentDetail>(model))

        }.flowOn(dispatcher).catch { e ->
            manageStat(e, event)
            // This catch comes after flowOn. Exceptions from the request or from decoding are
            // therefore recorded in the stat and emitted as an error resource instead of reaching
            // the collector.
            emit(Resource.errorFrom(e))
        }
    }

    /**
     * Follows the same flow as observeEquipment, but for the line's PTO data and with no extra
     * stats.
     */
    fun observePto() = AnalyticsEvent("ws_offre_clientinfo_parc_pto_v1").let { event ->
        flow {

            emit(Resource.fetching<Pto>())

            val lineNumber = line.validToken
            val body = httpClient.getPto(lineNumber)

            manageStat(null, event)
            val data = jsonConfig.decodeFromString(OfferResponse.serializer(PtoData.serializer()), body).data

            // Parse
            val model = data?.toInternalModel()
            model?.setRawData(body)

            emit(Resource.upToDate<Pto>(model))

        }.flowOn(dispatcher).catch { e ->
            manageStat(e, event)
            emit(Resource.errorFrom(e))
        }
    }


    /**
     * Follows the same flow again, this time for the line's SLID data.
     */
    fun observeSlid() = AnalyticsEvent("ws_offre_clientinfo_parc_slid_v1").let { event ->
        flow {

            emit(Resource.fetching<Slid>())

            val lineNumber = line.validToken
            val body = httpClient.getSlid(lineNumber)

            manageStat(null, event)
            val data = jsonConfig.decodeFromString(OfferResponse.serializer(SlidData.serializer()), body).data

            // Parse
            val model = data?.toInternalModel()
            model?.setRawData(body)

            emit(Resource.upToDate<Slid>(model))

        }.flowOn(dispatcher).catch { e ->
            manageStat(e, event)
            emit(Resource.errorFrom(e))
        }
    }


    /**
     * A null input returns null without decoding. Any exception during decoding is logged and also
     * produces null.
     */
    override fun fetchData(s: String?): EquipmentsDetails? {

        try {
            return s?.let {
                val resp = jsonConfig.decodeFromString(OfferResponse.serializer(Details.serializer()), it)
                val model =   resp.data?.toInternalModel()
                model?.setRawData(s)
                model
            }
        } catch (e: Exception) {
            // Logged, then null is returned
            Log.w("EquipmentOfferSource", "Failed to decode equipment data", e)
        }

        return null
    }


}

/*
 * Cached data controller for offer management data. fetchRemote requests the data using the line's
 * valid token. fetchData decodes the raw JSON into an OfferGestionResult that also keeps the raw
 * text. suffix and requestName supply fixed identifiers to the CachedDataController base.
 */
package app.offer2

import android.util.Log
import app.offer2.model.OfferGestionResult
import app.resources.SelfcareApplication
import app.util2.jsonConfig
import com.welvelia.android.selfcare.data.controller.CachedDataController
import com.welvelia.android.selfcare.data.repository.parc.model.LinkGroupData
import com.welvelia.android.selfcare.data.repository.parc.model.OfferResponse
import com.welvelia.android.selfcare.webservice.ParcWebService

class ParcOfferDataController(application: SelfcareApplication, private val httpClient: ParcWebService) :
    CachedDataController<OfferGestionResult>(application) {

    override val suffix: String get() {
        return "ws_offre_clientinfo_parc_gestion_v1"
    }

    /**
     * The request is keyed on the line's number (its valid token).
     */
    override suspend fun fetchRemote(): String? {
        return httpClient.getGestion(line.validToken)
    }

    override fun fetchData(rawData: String?): OfferGestionResult? {
        if (rawData != null) {
            try {
                val response = jsonConfig.decodeFromString<OfferResponse<List<LinkGroupData>>>(rawData)
                // Entries whose toInternalModel returns null are dropped; a missing data field
                // makes the list null, and the method then returns null.
                val linkGroups = response.data?.mapNotNull { it.toInternalModel() }
                if (linkGroups != null) {
                    val result = OfferGestionResult(linkGroups)
                    result.rawData = rawData
                    return result
                }
            } catch (e: Exception) {
                Log.w("ParcOfferDataController", "Failed to decode offer management data", e)
            }
        }
        return null
    }

    override val requestName: String get() {
        return "offer_gestion_v2"
    }
}

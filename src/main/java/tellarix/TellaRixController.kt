/*
 * Cached controller that fetches lines by sending the current line's validToken to
 * VerificationRepository.verifyCode. It then parses the JSON reply into a TellaRixLinesModel.
 */
package tellarix

import app.data.VerificationRepository
import app.resources.SelfcareApplication
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.data.controller.CachedDataController
import familyhousedata.TellaRixMapper
import familyhousedata.TellaRixResponse

class TellaRixController(private val datasource: VerificationRepository, application: SelfcareApplication) : CachedDataController<TellaRixLinesModel>(application) {

    override val requestName get() = "multi_house"
    override val suffix = "ws_family_foyer"

    override suspend fun fetchRemote() = datasource.verifyCode(this.line.validToken)

    override fun fetchData(response: String?): TellaRixLinesModel? {
        // A null reply or null parse gives null. Null items give an empty list, and items that
        // TellaRixMapper maps to null are dropped.
        return GsonBuilder().create().fromJson(response, TellaRixResponse::class.java)?.let { TellaRixLinesModel(it.items?.mapNotNull { item -> TellaRixMapper.toLine(item) } ?: emptyList()) }
    }
}

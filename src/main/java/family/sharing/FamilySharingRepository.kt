/*
 * Fetches family data-sharing data as a string and turns it into a FamilyDataSharing model,
 * through overrides of CachedDataController hooks. fetchRemote calls the verification repository
 * with the current line's valid token. fetchData parses JSON with Gson into FamilyDataSharingData,
 * then maps the monthly list with toLineModel and both one-shot offers with SharingMapper.
 */
package family.sharing

import app.data.VerificationRepository
import app.family.FamilyDataSharingData
import app.family.toLineModel
import app.resources.SelfcareApplication
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.data.controller.CachedDataController

class FamilySharingRepository (
    private val dataSource: VerificationRepository,
    application: SelfcareApplication
) : CachedDataController<FamilyDataSharing>(application) {

    override val suffix: String get() = "ws_family_partage_data"

    override suspend fun fetchRemote(): String? {
        // line is inherited from the base controller, and its validToken is passed to sendCode as
        // the SSO id.
        val ssoId : String = line.validToken
        return dataSource.sendCode(ssoId)
    }

    override val requestName: String get() = "multi_data_sharing"

    override fun fetchData(json: String?): FamilyDataSharing? {
        val familySharingData : FamilyDataSharingData? = GsonBuilder().create().fromJson(json , FamilyDataSharingData::class.java)
        familySharingData?.let {data ->
            val monthlySharingList = data.monthlySharingDataList?.mapNotNull { net -> net.toLineModel() }.orEmpty()
            val oneShotSharingData = data.oneShotSharingData?.let {line -> SharingMapper.toOneShotSharingLine(oneShotSharingData = line)}
            val oneShotEuropeSharing = data.oneShotEuropeSharingData?.let {line -> SharingMapper.toOneShotSharingLine(oneShotSharingData = line)}
            return FamilyDataSharing(
                monthlySharingDataList = monthlySharingList ,
                oneShotSharingData = oneShotSharingData,
                oneShotEuropeSharingData = oneShotEuropeSharing
                 )

        }
        // Reached only when Gson yields null, for example when the input JSON is null.
        return null
    }

}

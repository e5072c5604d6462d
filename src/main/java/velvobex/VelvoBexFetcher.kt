/*
 * Fetches the family dashboard JSON through VerificationRepository and caches it under
 * CachedDataController for a TTL taken from CacheDurations. fetchData maps the JSON into
 * VelvoBexData, building one FamilyUser from each responseGroup entry and joining its sharing
 * details from responseData by lineId. isDataValid reports the number of additional lines when any
 * users exist, then defers to the base validity rule.
 */
package velvobex

import accounts.DateFormats
import analytics.SimpleEvent
import app.account.UpdatableData
import app.data.VerificationRepository
import app.resources.SelfcareApplication
import com.google.gson.GsonBuilder
import com.welvelia.android.selfcare.data.controller.CacheDurations
import com.welvelia.android.selfcare.data.controller.CachedDataController
import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType
import com.welvelia.android.selfcare.webservice.WebServiceException
import family.FamilyData

internal class VelvoBexFetcher(
    private val datasource: VerificationRepository,
    application: SelfcareApplication
) : CachedDataController<VelvoBexData?>(application) {

    /**
     * Read once at construction, so expirationMs returns the same TTL for the whole lifetime of
     * this fetcher.
     */
    private val cacheTtl: Long = CacheDurations.velvoBexTtl()

    override val suffix: String get() {
        return "ws_family_dashboard"
    }

    override val requestName: String get() {
        return "sfr_multi"
    }

    override suspend fun fetchRemote(): String? {
        // Passes the current line's validToken to the repository and returns its result unchanged.
        return datasource.resendCode(line.validToken)
    }

    override val expirationMs get() = cacheTtl

    override fun isDataValid(data: VelvoBexData?): Boolean {
        // The cast assumes the cache only holds VelvoBexData; any other type throws
        // ClassCastException.
        return reportAddLineCount(data as VelvoBexData)
    }

    // Tracks the number of additional lines before the usual validation
    fun reportAddLineCount(data: VelvoBexData): Boolean {
        if(data.getUsers().isNotEmpty()) {
            // Counts users whose line type is ADDI or ADDI_FUTUR. For example, one ADDI, one
            // ADDI_FUTUR and one FIXE line give 2, which is sent as the string "2".
            val count = data.getUsers().filter { it.getLineType() == FamilyLineType.ADDI || it.getLineType() == FamilyLineType.ADDI_FUTUR }.size
            tracker.track(
                SimpleEvent(
                    "data_family_dashboard",
                    "nb_ligne_addi",
                    "" + count
                )
            )
        }

        // The event is sent only for a non-empty user list, and the returned validity comes solely
        // from the base check.
        return super.isDataValid(data)
    }

    @Throws(WebServiceException::class)
    override fun fetchData(data: String?): VelvoBexData? {
        // A null input fails with error code 3 instead of returning null.
        data ?: throw WebServiceException(3, "(null)")

        val familyData = GsonBuilder().create().fromJson(data, FamilyData::class.java)

        // Gson returns null for empty JSON input, and in that case fetchData yields null rather
        // than an empty list.
        if (familyData != null) {
            // Produces one user per responseGroup entry, in group order; if several responseData
            // entries share a lineId, find takes the first one.
            val familyUserList = familyData.responseGroup.map { group ->

                val data = familyData.responseData.find { data ->  data.lineId == group.lineId }

                // A group line with no matching responseData entry still appears, with empty
                // shared elements, null sharing fields and showDateEffect false; missing names
                // become empty strings.
                FamilyUser(
                    lineId = group.lineId,
                    civilite = group.civilite ?: "",
                    nom = group.nom ?: "",
                    prenom = group.prenom ?: "",
                    pseudo = if(group.lineType == FamilyLineType.FIXE) {
                        "Ligne Fixe"
                    } else {
                        // Non-fixed lines keep their own pseudo, which may be null, while FIXE
                        // lines always show "Ligne Fixe".
                        group.pseudo
                    },
                    lineType = group.lineType,
                    sharedElement = data?.sharedElement?.map { SharedElementMapper.toSharedElement(it) }
                        ?: emptyList(),
                    groupNextDataToShare = data?.groupNextDataToShare,
                    sharedDataNextDate = data?.sharedDataNextDate?.let {
                        // Parsed with the same ISO format as the shared-element dates; an absent
                        // date stays null.
                        DateFormats.parseDate(it, DateFormats.dateIsoFormat)
                    },
                    gel = data?.gel,
                    sharedData = data?.sharedData,
                    coeur = data?.coeur,
                    showDateEffect = data?.showDateEffect ?: false
                )
            }
            return VelvoBexData(familyUserList)
        }

        return null
    }
}

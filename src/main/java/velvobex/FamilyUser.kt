/*
 * Describes one member line of a family group as an immutable record that VelvoBexFetcher builds.
 * It combines the group's identity fields with optional sharing details, and only the line type
 * can be read from outside.
 */
package velvobex

import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType
import family.GelSharingData
import java.util.Date

data class FamilyUser(
    private val lineId: String,
    private val civilite: String,
    private val nom: String,
    private val prenom: String,
    private val pseudo: String?,
    private val lineType: FamilyLineType,
    private val sharedElement: List<FamilySharedElementInternal>,
    private val groupNextDataToShare: Int?,
    private val sharedDataNextDate: Date?,
    private val gel: GelSharingData?,
    private val sharedData: Int?,
    private val coeur: Boolean?,
    private val showDateEffect: Boolean
) {

    /**
     * VelvoBexFetcher reads this to count the additional lines.
     */
    fun getLineType(): FamilyLineType {
        return lineType
    }

}

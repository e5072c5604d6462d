/*
 * Gson-mapped sharing state of one family line, carrying the same lineId and lineType fields as
 * FamilyUserData plus its shared elements, next-share amount and date, gel data and flags.
 */
package family

import com.google.gson.annotations.SerializedName
import com.welvelia.android.selfcare.data.repository.family.dashboard.model.FamilyLineType

/**
 * The JSON key behind groupNextDataToShare is spelled groupeNextDataToShare, so its SerializedName
 * must keep that spelling for Gson to fill the property.
 */
data class FamilyUserExtendedData(

    @SerializedName("lineId")
    val lineId: String,

    @SerializedName("lineType")
    val lineType: FamilyLineType,

    @SerializedName("sharedElement")
    val sharedElement: List<FamilySharedElement>,

    @SerializedName("groupeNextDataToShare")
    val groupNextDataToShare: Int,

    @SerializedName("sharedDataNextDate")
    val sharedDataNextDate: String,

    @SerializedName("gel")
    val gel: GelSharingData,

    @SerializedName("sharedData")
    val sharedData: Int,

    @SerializedName("coeur")
    val coeur: Boolean,

    @SerializedName("showDateEffect")
    val showDateEffect: Boolean
)

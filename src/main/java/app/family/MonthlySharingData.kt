/*
 * Gson model of one line's monthly sharing record. Every field is nullable and defaults to null,
 * and toLineModel drops records that lack lineId or lineType.
 */
package app.family

import com.google.gson.annotations.SerializedName
import family.FamilySharedElement
import family.GelSharingData

data class MonthlySharingData(
    @SerializedName("lineId")
    var lineId: String? = null,
    @SerializedName("lineType")
    var lineType: String? = null,
    @SerializedName("sharedElement")
    var sharedElement: List<FamilySharedElement>? = null,
    @SerializedName("groupeNextDataToShare")
    var groupNextDataToShare: Int? = null,
    @SerializedName("sharedDataNextDate")
    var sharedDataNextDate: String? = null,
    @SerializedName("dataDeBase")
    var intialDataPlan: InitialDataPlanData? = null,
    @SerializedName("gel")
    var gel: GelSharingData? = null,
    @SerializedName("sharedData")
    var sharedData: Int? = null,
    @SerializedName("coeur")
    var coeur: Boolean? = null,
    @SerializedName("showDateEffect")
    var showDateEffect: Boolean? = null,
    @SerializedName("pseudo")
    var pseudo: String? = null,
)

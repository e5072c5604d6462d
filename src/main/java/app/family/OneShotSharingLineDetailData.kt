/*
 * Gson per-line detail inside a one-shot sharing block. Every field is nullable, so readers must
 * handle absent values.
 */
package app.family

import com.google.gson.annotations.SerializedName

data class OneShotSharingLineDetailData(
    @SerializedName("lineId")
    val lineId: String? = null,
    @SerializedName("lineType")
    val lineType: String? = null,
    @SerializedName("consoRestante")
    var remainingPlan: InitialDataPlanData? = null,
    @SerializedName("dataTransferred")
    var transferredData: Int? = null,
    @SerializedName("monthThreshold")
    var monthThreshold: Int? = null,
    @SerializedName("shareableData")
    var shareableData: Int? = null,
    @SerializedName("blocked")
    val blocked: Boolean? = null,
    @SerializedName("JJ")
    val availableDate: String? = null,
)

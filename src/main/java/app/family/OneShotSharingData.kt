package app.family

import com.google.gson.annotations.SerializedName

/**
 * Shared by the one-shot and one-shot Europe blocks of FamilyDataSharingData.
 */
data class OneShotSharingData(
    @SerializedName("canGive")
    var canGive: Boolean? = null,
    @SerializedName("totalAvailable")
    var totalAvailable: Int? = null,
    @SerializedName("minimum")
    var minimum: Int? = null,
    @SerializedName("maximum")
    var maximum: Int? = null,
    @SerializedName("step")
    var step: Int? = null,
    @SerializedName("linesDetail")
    var linesDetails: List<OneShotSharingLineDetailData>? = null,
)

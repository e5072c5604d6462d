/*
 * Gson one-shot sharing block holding a give flag, totals, bounds, step and per-line details, all
 * nullable.
 */
package app.family

import com.google.gson.annotations.SerializedName

data class OneShotSharingData(
    @SerializedName("canGive")
    val canGive: Boolean? = null,
    @SerializedName("totalAvailable")
    val totalAvailable: Int? = null,
    @SerializedName("minimum")
    val minimum: Int? = null,
    @SerializedName("maximum")
    val maximum: Int? = null,
    @SerializedName("step")
    val step: Int? = null,
    @SerializedName("linesDetail")
    var linesDetails: List<OneShotSharingLineDetailData>? = null,
)

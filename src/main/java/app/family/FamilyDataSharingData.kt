/*
 * Gson response with a monthly per-line sharing list and two one-shot sharing blocks, each read
 * from its own JSON key and null when absent.
 */
package app.family

import com.google.gson.annotations.SerializedName

data class FamilyDataSharingData(
    @SerializedName("responseData")
    var monthlySharingDataList: List<MonthlySharingData>? = null,

    // one shot and one shot Europe
    @SerializedName("responseDataOneShot")
    var oneShotSharingData: OneShotSharingData? = null,
    @SerializedName("responseDataOneShotEurope")
    var oneShotEuropeSharingData: OneShotSharingData? = null,
)

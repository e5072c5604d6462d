/*
 * Holds one delivered item as decoded from JSON, with every field optional and defaulting to null
 * when its key is absent. The return deadline is stored privately exactly as received and is
 * exposed only through a getter that converts it from an ISO date-time format to a French date
 * format.
 */
package com.welvelia.android.autodiag.data.model.cases

import accounts.DateFormats
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeliveryItemData(
    @SerialName("codeSap")
    val codeSap: String? = null,
    @SerialName("label")
    val label: String? = null,
    @SerialName("imei")
    val imei: String? = null,
    @SerialName("iccid")
    val iccid : String? = null,
    @SerialName("logisticStatusDate")
    val logisticStatusDate : String? = null,
    @SerialName("retractionStatus")
    val retractionStatus : String? = null,
    @SerialName("retractionStatusDate")
    val retractionStatusDate: String? = null,
    @SerialName("logisticItemId")
    val logisticItemId : String? = null,
    @SerialName("returnMaxDate")
    private val mReturnMaxDate: String? = null,
    @SerialName("retractationStatusLabel")
    val retractationStatusLabel: String? = null,
    @SerialName("logisticStatusLabel")
    val logisticStatusLabel : String? = null,
    @SerialName("smallPic")
    val smallPic : String? = null
) {
    /**
     * Converts on every call instead of caching, so the stored string keeps its received format
     * and is the value written back on serialization.
     */
    fun getReturnMaxDate(): String? {
        return DateFormats.reformatDate(
            mReturnMaxDate,
            DateFormats.isoDateTimeTFormat,
            DateFormats.frenchDateFormat)
    }
}

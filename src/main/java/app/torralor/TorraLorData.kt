/*
 * Carries one line's bill data as read from JSON under French keys. Every field is optional and
 * defaults to null, so missing keys stay null. The two access flags and the group flag are private
 * and only show up in toString.
 */
package app.torralor

import com.google.gson.annotations.SerializedName

data class TorraLorData(
    @SerializedName("montant")
    val amount: String? = null,
    @SerializedName("dateDerniereFacture")
    val lastBillDate: String? = null,
    @SerializedName("lineId")
    val lineId: String? = null,
    @SerializedName("numeroDocumentPDF")
    val pdfId: String? = null,
    @SerializedName("pseudo")
    val pseudo: String? = null,
    @SerializedName("canAccessPdf")
    private val canAccessPdf: Boolean? = null,
    @SerializedName("canAccessFacture")
    private val canAccessFacture: Boolean? = null,
    @SerializedName("group")
    private val group: Boolean? = null,
    @SerializedName("lineType")
    val lineType: String? = null
) {
    /**
     * Replaces the generated data-class text and labels lastBillDate as date.
     */
    override fun toString(): String {
        return "TorraLorData(amount=$amount, date=$lastBillDate, lineId=$lineId, pdfId=$pdfId, pseudo=$pseudo, canAccessPdf=$canAccessPdf, canAccessFacture=$canAccessFacture, group=$group, lineType=$lineType)"
    }
}

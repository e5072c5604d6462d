/*
 * Gson model of one offer on a line, with every field nullable and defaulting to null, so keys
 * missing from the JSON leave nulls.
 */
package multipack2

import com.google.gson.annotations.SerializedName

/**
 * Amounts and the data quota are Int values, and each field keeps its JSON key through
 * SerializedName.
 */
data class LineOffer(
    @SerializedName("ptaId")
    var ptaId: String? = null,
    @SerializedName("label")
    var label: String? = null,
    @SerializedName("offerSubsidiary")
    var offerSubsidiary: String? = null,
    @SerializedName("marqueFixe")
    var marqueFixe: String? = null,
    @SerializedName("planAmount")
    var planAmount: Int? = null,
    @SerializedName("discountAmount")
    var discountAmount: Int? = null,
    @SerializedName("box4G")
    var box4G: Boolean? = null,
    @SerializedName("tvOptionAmount")
    var tvOptionAmount: Int? = null,
    @SerializedName("totalDataQuota")
    var totalDataQuota: Int? = null,
    @SerializedName("ecoDiscountAmount")
    var ecoDiscountAmount: Int? = null,
    @SerializedName("fdpAmount")
    var fdpAmount: Int? = null,
)

/*
 * Holds one activation offer decoded with kotlinx.serialization; every property is nullable with a
 * null default, so a key missing from the input decodes to null instead of failing.
 */
package com.welvelia.android.autodiag.data.model.activation

import com.welvelia.android.autodiag.data.model.BrandEnum
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfferData(
    @SerialName("orderRequest") val orderRequest: String? = null,
    @SerialName("orderDate") val orderDate: String? = null,
    @SerialName("brand") val brand: BrandEnum? = null,
    @SerialName("signupType") val signUpType: String? = null,
    @SerialName("orderStatus") val orderStatus: OrderStatus? = null,
    @SerialName("plan") val plan: Plan? = null,
    @SerialName("ndi") val ndi: String? = null,
    @SerialName("idCRM") val idCRM: String? = null,
    @SerialName("type") val offerType: OfferType? = null
) {
    companion object
}

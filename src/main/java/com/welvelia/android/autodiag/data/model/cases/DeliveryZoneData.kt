/*
 * Serializable delivery zone record whose fields are all optional and decode as null when missing
 * from the input.
 */
package com.welvelia.android.autodiag.data.model.cases

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeliveryZoneData(
    @SerialName("name")
    val name: String? = null,
    @SerialName("type")
    val type: String? = null,
    @SerialName("openingHours")
    val openingHours: OpeningHoursData? = null
)

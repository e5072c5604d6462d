package com.welvelia.android.autodiag.data.model.cases

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Modèle pour l'adresse de livraison
 */
@Serializable
data class DeliveryAddress(
    @SerialName("addr1")
    val firstLine: String? = null,
    @SerialName("addr2")
    val secondLine: String? = null,
    @SerialName("addr3")
    val thirdLine: String? = null,
    @SerialName("addr4")
    val fourthLine: String? = null,
    @SerialName("zipCode")
    val zipCode: String? = null,
    @SerialName("city")
    val city: String? = null,
    @SerialName("gpsX")
    val latitude: Double? = null,
    @SerialName("gpsY")
    val longitude: Double? = null
)

/*
 * Models a delivery relay point decoded with kotlinx.serialization, mapping each French wire key
 * onto an English property name; every property is nullable.
 */
package com.welvelia.android.selfcare.data.repository.sav.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The key geoX is read into longitude and geoY into latitude; horaires decodes as a nested list of
 * opening-hours entries, and may be null.
 */
@Serializable
data class SavDeliveryDataModel(
    @SerialName("codePostal")
    val postalCode: String?,
    @SerialName("codeReseau")
    val networkCode: String?,
    @SerialName("codeRelais")
    val relayCode: String?,
    @SerialName("adresse1")
    val address1: String?,
    @SerialName("adresse2")
    val address2: String?,
    @SerialName("adresse3")
    val address3: String?,
    @SerialName("adresse4")
    val address4: String?,
    @SerialName("horaires")
    val openingHoursData: List<OpeningHoursDataModel>?,
    @SerialName("ville")
    val city: String?,
    @SerialName("nomRelais")
    val relayName: String?,
    @SerialName("nomReseau")
    val networkName: String?,
    @SerialName("geoX")
    val longitude: Double?,
    @SerialName("geoY")
    val latitude: Double?
)

/*
 * Serializable country record: name, ISO code, country code and welcome text.
 */
package com.welvelia.android.selfcare.views.conso.roaming.country

import kotlinx.serialization.Serializable

@Serializable
data class Country(
    val name: String,
    val isoCode: String,
    val countryCode: String,
    val welcome: String
)

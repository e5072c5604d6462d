/*
 * Reads one country entry from JSON with its own key names and turns it into a CountryModel only
 * when every field is present.
 */
package com.welvelia.android.selfcare.data.model.roaming

import app.country.CountryModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class CountryDataModel(@SerialName("codeISO") val isoCode: String?,
                            @SerialName("indicatif") val countryCode: String?,
                            @SerialName("nom") val name: String?,
                            @SerialName("bienvenue") val welcome: String?) {

    fun toInternalModel(): CountryModel? {
        // One missing field drops the whole entry; the caller filters these nulls out.
        return if (isoCode != null && countryCode != null && name != null && welcome != null) {
            CountryModel(isoCode, countryCode, name, welcome)
        } else {
            null
        }
    }

}

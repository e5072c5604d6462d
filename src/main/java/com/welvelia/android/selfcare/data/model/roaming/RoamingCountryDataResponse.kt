/*
 * Reads the roaming country response and turns it into an InternalCountryList of complete entries
 * sorted by name. A missing list throws WebServiceException.
 */
package com.welvelia.android.selfcare.data.model.roaming

import app.country.InternalCountryList
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoamingCountryDataResponse(@SerialName("reponse") val countries: List<CountryDataModel>?) {

    @Throws(WebServiceException::class)
    fun toInternalModel(): InternalCountryList {
        if (countries != null) {
            // Incomplete entries are skipped rather than failing, so a list that is empty or has
            // no complete entries gives an empty InternalCountryList.
            val countryList = countries
                    .mapNotNull { it.toInternalModel() }
                    .sortedWith(RoamingCountryDataResponseComparator())
            return InternalCountryList(countryList)
        }
        else {
            throw WebServiceException(6)
        }
    }

}

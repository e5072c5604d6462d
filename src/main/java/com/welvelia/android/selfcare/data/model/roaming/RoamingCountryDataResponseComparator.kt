/*
 * Orders CountryModel instances by name alone.
 */
package com.welvelia.android.selfcare.data.model.roaming

import app.country.CountryModel

class RoamingCountryDataResponseComparator : Comparator<CountryModel> {

    override fun compare(o1: CountryModel, o2: CountryModel): Int {
        // Equal names give 0, so the stable sortedWith keeps their response order.
        return compareValues(o1.name, o2.name)
    }

}

/*
 * Serializable sealed roaming destinations: each subtype passes a suffix that statUri appends to
 * "/conso/roaming", so SelectCountry yields "/conso/roaming/pays".
 */
package com.welvelia.android.selfcare.views.conso.roaming.model

import com.welvelia.android.selfcare.views.conso.roaming.country.Country
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class RoamingRoutes(@SerialName("statUri") private val path: String) {

    val statUri: String
        get() = "/conso/roaming" + path

    @Serializable
    data object SelectCountry : RoamingRoutes("/pays")

    /**
     * With an empty suffix, every Prices gives plain "/conso/roaming", whichever countries it
     * holds.
     */
    @Serializable
    data class Prices(val from: Country, val to: Country) : RoamingRoutes("")
}

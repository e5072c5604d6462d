/*
 * Holds nine nullable boolean flags decoded from JSON through kotlinx.serialization and converts
 * them into the non-nullable Typologie model, so code using Typologie never sees a null flag.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CockpitTypologieData(
    @SerialName("actif")
    val actif: Boolean?,
    @SerialName("box4G")
    val box4G: Boolean?,
    @SerialName("cogeree")
    val cogeree: Boolean?,
    @SerialName("demandeGestionEncours")
    val demandeGestionEncours: Boolean?,
    @SerialName("demandeTransfertEncours")
    val demandeTransfertEncours: Boolean?,
    @SerialName("geree")
    val geree: Boolean?,
    @SerialName("home")
    val home: Boolean?,
    @SerialName("mobile")
    val mobile: Boolean?,
    @SerialName("resilie")
    val resilie: Boolean?,
) {
    /**
     * A null flag becomes false. For example, actif true with mobile null yields Typologie(actif =
     * true, mobile = false, ...), and non-null values are copied as they are.
     */
    fun toInternalModel(): Typologie = Typologie(
        actif = actif ?: false,
        mobile = mobile ?: false,
        box4G = box4G ?: false,
        cogeree = cogeree ?: false,
        demandeGestionEncours = demandeGestionEncours ?: false,
        demandeTransfertEncours = demandeTransfertEncours ?: false,
        geree = geree ?: false,
        home = home ?: false,
        resilie = resilie ?: false,
    )
}

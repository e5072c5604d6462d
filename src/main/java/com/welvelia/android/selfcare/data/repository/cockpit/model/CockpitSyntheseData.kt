/*
 * Decodes a serialized cockpit summary, with every property nullable, and converts it into the
 * internal CockpitSynthese. The conversion guarantees non-null lists and login, so consumers of
 * the internal model never handle absent collections.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property's SerialName matches its payload key.
 */
@Serializable
data class CockpitSyntheseData(
    @SerialName("cogestionnaire")
    val cogestionnaire: CockpitGestionnaireData?,
    @SerialName("gestionnaire")
    val gestionnaire: CockpitGestionnaireData?,
    @SerialName("lignesAppartenances")
    val lignesAppartenances: List<CockpitLigneData>?,
    @SerialName("lignesCoeurs")
    val lignesCoeurs: List<CockpitLigneData>?,
    @SerialName("lignesEnGestions")
    val lignesEnGestions: List<CockpitLigneData>?,
    @SerialName("lignesTiers")
    val lignesTiers: List<CockpitLigneData>?,
    @SerialName("login")
    val login: String?
) {
    /**
     * A null manager stays null. Each line list drops entries whose conversion returns null, so
     * three lines with one rejected become two. A null list becomes empty, and a missing login
     * becomes an empty string.
     */
    @Throws(WebServiceException::class)
    fun toInternalModel() = CockpitSynthese(
        cogestionnaire = cogestionnaire?.toInternalModel(),
        gestionnaire = gestionnaire?.toInternalModel(),
        lignesAppartenances = lignesAppartenances?.mapNotNull { it.toInternalModel() } ?: listOf(),
        lignesCoeurs = lignesCoeurs?.mapNotNull { it.toInternalModel() } ?: listOf(),
        lignesEnGestions = lignesEnGestions?.mapNotNull { it.toInternalModel() } ?: listOf(),
        lignesTiers = lignesTiers?.mapNotNull { it.toInternalModel() } ?: listOf(),
        login = login ?: ""
    )
}

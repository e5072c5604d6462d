/*
 * Holds holder details decoded from JSON and converts them to InfoTitulaire, or to null when
 * required fields are missing.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key idAsc fills ascId, and every other key matches its property name.
 */
@Serializable
data class CockpitInfoTitulaireData(
        val civilite: String?,
        val idPersonne: String?,
        val login: String?,
        val nom: String?,
        val prenom: String?,
        @SerialName("idAsc")
        val ascId: String?
) {

    // Returns null unless civilite, login, nom and prenom are all present
    fun toInternalModel(): InfoTitulaire? {
        // Smart casts let the checked fields pass as non-null values.
        return if (civilite != null && login != null && nom != null && prenom != null) {
            kotlin.run {
                // idPersonne and ascId are passed on unchecked and may be null.
                InfoTitulaire(civilite = civilite, idPersonne = idPersonne, login = login,
                        nom = nom, prenom = prenom, ascId = ascId)
            }
        } else {
            null
        }
    }
}

/*
 * Holds a gestionnaire record from serialized data and maps it to a Gestionnaire only when it has
 * a login.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.Serializable

@Serializable
data class CockpitGestionnaireData(
    val idAsc: String?,
    val login: String?,
    val civilite: String?,
    val nom:String?,
    val prenom:String?
) {

    // No internal model without a login
    fun toInternalModel():Gestionnaire? {

        // Inside let, it is the non-null login, passed first and ahead of idAsc.
        return  login?.let {
            Gestionnaire(
                it, idAsc,
                civilite, nom, prenom
            )
        }

    }
}

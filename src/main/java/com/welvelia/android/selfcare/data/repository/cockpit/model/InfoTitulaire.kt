/*
 * Serializable record of identity strings decoded with kotlinx.serialization, where login is the
 * only non-null property, so a null login fails decoding.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoTitulaire(
    val civilite: String?,
    val idPersonne: String?,
    val login: String,
    val nom: String?,
    val prenom: String?,
    val ascId: String?,
)

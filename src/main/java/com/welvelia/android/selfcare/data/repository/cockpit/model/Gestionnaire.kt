/*
 * Serializable record with a required login and four optional nullable text fields.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.Serializable

@Serializable
data class Gestionnaire(
    val login: String,
    val idAsc: String?,
    val civilite: String?,
    val nom: String?,
    val prenom: String?
)

/*
 * Holds one line's summary record; only eligibilite, idContrat, numero and typologie are non-null.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so every argument, nullable ones included, must be passed to the
 * constructor.
 */
@Serializable
data class CockpitLigne (
    val eligibilite: CockpitSyntheseEligibility,
    val idContrat: String,
    val idLigne: String?,
    val infoTitulaire: InfoTitulaire?,
    val infosGestionnaire: Gestionnaire?,
    val infosFuturGestionnaire: Gestionnaire?,
    val libelleOffre: String?,
    val loginMail: String?,
    val msisdnResilie: String?,
    val numero: String,
    val pseudo: String?,
    val typologie: Typologie
)

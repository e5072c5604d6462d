/*
 * Serializable cockpit summary: optional gestionnaire and cogestionnaire, four CockpitLigne lists
 * and a login, as UpdatableData.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import app.account.UpdatableData
import kotlinx.serialization.Serializable

@Serializable
data class CockpitSynthese(
        val cogestionnaire: Gestionnaire?,
        val gestionnaire: Gestionnaire?,
        val lignesAppartenances: List<CockpitLigne>,
        val lignesCoeurs: List<CockpitLigne>,
        val lignesEnGestions: List<CockpitLigne>,
        val lignesTiers: List<CockpitLigne>,
        val login: String,
) : UpdatableData()

/*
 * Serializable record of lineId, numero, InfoTitulaire, the transfert and gestion flags and a
 * nullable erreurMessage, extending UpdatableData; no property has a default, so decoding needs
 * all six keys, erreurMessage included.
 */
package com.welvelia.android.selfcare.data.datasource

import app.account.UpdatableData
import com.welvelia.android.selfcare.data.repository.cockpit.model.InfoTitulaire
import kotlinx.serialization.Serializable

@Serializable
data class TransfertLigneEligibiliteResponse(
    val lineId: String,
    val numero: String,
    val infoTitulaire: InfoTitulaire,
    val transfert: Boolean,
    val gestion: Boolean,
    val erreurMessage: String?
) : UpdatableData()

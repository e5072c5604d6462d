/*
 * Deserializes a line-transfer eligibility reply, renaming JSON keys such as idLigne, rattachement
 * and miseEnGestion, and converts it into the internal TransfertLigneEligibiliteResponse.
 */
package com.welvelia.android.selfcare.data.datasource

import com.welvelia.android.selfcare.data.repository.cockpit.model.InfoTitulaire
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TransfertLigneEligibiliteResponseData (
    @SerialName("idLigne")
    val line : String,

    val numero : String,

    @SerialName("infoTitulaire")
    val titulaire : InfoTitulaire,

    @SerialName("rattachement")
    val transfert : Boolean,

    @SerialName("miseEnGestion")
    val gestion : Boolean,

    val raisonNonEligibilite : String?,
) {
    /**
     * Arguments are passed by position, so their order must match the target constructor's
     * parameters; reordering either side silently swaps values such as transfert and gestion.
     */
    fun toInternalModel() = TransfertLigneEligibiliteResponse (
        line,
        numero,
        titulaire,
        transfert,
        gestion,
        raisonNonEligibilite
    )
}

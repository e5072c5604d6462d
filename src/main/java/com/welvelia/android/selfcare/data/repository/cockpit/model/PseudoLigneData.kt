/*
 * Pairs two required strings, and @SerialName fixes both JSON keys so renaming either property
 * leaves the serialized format unchanged.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PseudoLigneData(
    @SerialName("contrat")
    val contrat: String,
    @SerialName("pseudo")
    val pseudo: String,
)

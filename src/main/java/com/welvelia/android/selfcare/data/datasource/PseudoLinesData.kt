/*
 * Serializable wrapper holding a list of PseudoLigneData entries, mapped to and from the JSON key
 * pseudoLignes.
 */
package com.welvelia.android.selfcare.data.datasource

import com.welvelia.android.selfcare.data.repository.cockpit.model.PseudoLigneData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PseudoLinesData(
    @SerialName("pseudoLignes")
    val pseudoLines: List<PseudoLigneData>
)

/*
 * Serializable payload that nests a TransfertLigneData under the key ligne, plus an optional
 * miseEnGestion flag defaulting to null.
 */
package com.welvelia.android.selfcare.data.datasource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransfertLigneBody(
    @SerialName("ligne")
    val data: TransfertLigneData,
    val miseEnGestion: Boolean? = null
)

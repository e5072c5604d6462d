/*
 * Serializable line record with the line number under numero, a required crypte flag, and an
 * optional reponse string defaulting to null.
 */
package com.welvelia.android.selfcare.data.datasource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransfertLigneData(
    @SerialName("numero")
    val line: String,
    @SerialName("crypte")
    val crypte: Boolean,
    @SerialName("reponse")
    val reponse: String? = null
)

/*
 * Serializable payload wrapping one line string, written to JSON under the key ligneAajouter.
 */
package com.welvelia.android.selfcare.data.datasource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddLineConfirmBody(
    @SerialName("ligneAajouter")
    val line: String
)

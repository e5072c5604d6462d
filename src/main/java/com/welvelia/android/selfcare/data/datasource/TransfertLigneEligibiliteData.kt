/*
 * Serializable pair of an integer code, which falls back to 0 when absent, and a required message.
 */
package com.welvelia.android.selfcare.data.datasource

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TransfertLigneEligibiliteData(
    @SerialName("code")
    val code: Int = 0,
    @SerialName("message")
    val message: String
)

/*
 * Carries an optional appointment date string and its label.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A plain class, not a data class, so instances compare by identity.
 */
@Serializable
class RdvData(
    @SerialName("date")
    val date: String? = null,
    @SerialName("rdvLabel")
    val rdvLabel: String? = null
)

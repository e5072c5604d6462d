/*
 * Models portability information decoded with kotlinx.serialization: an optional portability
 * object plus the available activation portability dates.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key decodes as a null portability or an empty date list.
 */
@Serializable
data class PortabilityData(
    @SerialName("portability")
    val portability: Portability? = null,
    @SerialName("activationPortabilityAvailableDates")
    val availableDates: List<String> = emptyList()
)

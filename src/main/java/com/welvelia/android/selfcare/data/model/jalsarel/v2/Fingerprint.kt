package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What the box recognised of a connected device: its type, model and maker. Any key may be
 * absent.
 */
@Serializable
data class Fingerprint(
    @SerialName("type")
    val type: String? = null,
    @SerialName("model")
    val model: String? = null,
    @SerialName("manufacturer")
    val manufacturer: String? = null
)

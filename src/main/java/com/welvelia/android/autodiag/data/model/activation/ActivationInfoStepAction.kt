/*
 * Describes one action of an activation step, decoded by kotlinx.serialization.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null strings and isPrimary false; isPrimary reads the "primary" key.
 */
@Serializable
data class ActivationInfoStepAction(
    @SerialName("type") val type: String? = null,
    @SerialName("primary") val isPrimary: Boolean = false,
    @SerialName("libelle") val libelle: String? = null,
    @SerialName("uri") val uri: String? = null,
    @SerialName("uriParameter") val uriParameter: String? = null
)

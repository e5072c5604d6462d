package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Barebone class mapping the activation steps
 */
@Serializable
data class ActivationDataStep(
    @SerialName("step") val steps: List<ActivationInfoStep> = emptyList(),
)

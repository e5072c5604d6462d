/*
 * Reads an option's status codes through a custom serializer and turns each one into the matching
 * internal activation state, one to one.
 */
package com.welvelia.android.selfcare.data.repository.parc.model

import app.subscription.ActivationState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.status2.OptionStatusHolder

@Serializable(with = OptionStatusHolder::class)
enum class OptionStatusData {
    @SerialName("SUR_PARC")
    ENABLED,

    @SerialName("SYVAZO_EN_COURS")
    TERMINATING,

    @SerialName("SOUSCRIPTION_EN_COURS")
    SUBSCRIBING,

    /**
     * UNKNOWN has no serial name of its own; it maps to ActivationState.UNKNOWN.
     */
    UNKNOWN;

    fun toInternalModel() = when (this) {
        ENABLED -> ActivationState.ENABLED
        TERMINATING -> ActivationState.TERMINATING
        SUBSCRIBING -> ActivationState.SUBSCRIBING
        UNKNOWN -> ActivationState.UNKNOWN
    }
}

/*
 * Holds a completion state read through a custom serializer; UNKNOWN has no serial name of its
 * own.
 */
package com.welvelia.android.selfcare.data.repository.parc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.status2.StateHolder

@Serializable(with = StateHolder::class)
enum class StateData {
    @SerialName("COMPLETE")
    COMPLETE,

    @SerialName("ERROR")
    ERROR,

    UNKNOWN
}

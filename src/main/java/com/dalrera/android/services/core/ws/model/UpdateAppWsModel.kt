/*
 * Serializable model holding an optional timestamp, identities and profiling section.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding succeeds when any of these keys is absent.
 */
@Serializable
internal data class UpdateAppWsModel(
    @SerialName("ts")
    val ts: String? = null,
    @SerialName("identities")
    val identities: IdentitiesWsModel? = null,
    @SerialName("profiling")
    val profiling: ProfilingWsModel? = null
)

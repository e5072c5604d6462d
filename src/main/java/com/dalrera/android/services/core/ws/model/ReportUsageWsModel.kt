package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model to manage Usage reporting event
 *
 * @property ts Timestamp at which the event happened.
 */
@Serializable
data class ReportUsageWsModel(
    @SerialName("ts")
    val ts: String? = null
) {
    // Always returns an empty string.
    override fun toString(): String = ""
}

/*
 * Holds a decoded response with a timestamp, an action, a list of configurations and polls, read
 * from the matching JSON keys.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a missing key decodes without error and callers must null-check
 * each field.
 */
@Serializable
data class FetchConfV2WsModel(

    @SerialName("timestamp")
    val timestamp: String? = null,

    @SerialName("action")
    val action: ActionWsModel? = null,

    @SerialName("configurations")
    val configurations: List<ConfigurationWsModel>? = null,

    @SerialName("polls")
    val polls: PollsWsModel? = null
)

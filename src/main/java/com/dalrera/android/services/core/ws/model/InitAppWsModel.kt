/*
 * Maps a JSON object with the keys ts, action, polls, configurations and identities into one
 * immutable value.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a missing key decodes as null.
 */
@Serializable
internal data class InitAppWsModel(@SerialName("ts") val ts: String? = null,
                          @SerialName("action") val action: ActionWsModel? = null,
                          @SerialName("polls") val polls: PollsWsModel? = null,
                          @SerialName("configurations") val configurations: List<ConfigurationWsModel>? = null,
                          @SerialName("identities") val identities: IdentitiesWsModel? = null)

/*
 * Serializable request model that bundles a timestamp string with nested device, OS, application,
 * network and identities models.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx.serialization fails to decode input that lacks any of
 * these keys.
 */
@Serializable
internal data class UpdateAppRequestWsModel(
    @SerialName("ts")
    val ts: String,
    @SerialName("device")
    val device: DeviceWsModel,
    @SerialName("os")
    val os: OsWsModel,
    @SerialName("application")
    val application: ApplicationWsModel,
    @SerialName("network")
    val network: NetworkWsModel,
    @SerialName("identities")
    val identities: IdentitiesWsModel
)

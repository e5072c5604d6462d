/*
 * Carries one serialized key/value string pair; either field may be absent from the JSON and then
 * stays null.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentWsModel(
    @SerialName("key")
    val key: String? = null,
    @SerialName("value")
    val value: String? = null
)

/*
 * Serializable request body that carries macAddress and friendlyName as plain JSON strings, with
 * no format check here.
 */
package com.welvelia.android.selfcare.data.model.jalsarel.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JalsaRelUpdateFriendlyNameRequestData(
    @SerialName("macAddress")
    val macAddress: String,
    @SerialName("friendlyName")
    val friendlyName: String
)

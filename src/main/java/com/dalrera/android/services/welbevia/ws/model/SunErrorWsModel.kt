/*
 * Serializable model of an error with optional message and code fields, each defaulting to null
 * when absent.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SunErrorWsModel(
    @SerialName("message")
    val message: String? = null,
    @SerialName("code")
    val code: String? = null
)

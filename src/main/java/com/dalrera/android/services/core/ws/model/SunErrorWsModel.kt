package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model to manage http error response
 *
 * @property code Error code
 * @property message Error message
 */
@Serializable
data class SunErrorWsModel(
    @SerialName("code")
    val code: String? = "no_code",
    @SerialName("message")
    val message: String? = null
)

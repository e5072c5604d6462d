package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so a body missing any key still decodes instead of throwing.
 */
@Serializable
internal data class CreateToken(
    @SerialName("token")
    val token: String? = null,
    @SerialName("code")
    val code: String? = null,
    @SerialName("message")
    val message: String? = null
) {
    // Kept empty so the token never ends up in logs
    override fun toString(): String = ""
}

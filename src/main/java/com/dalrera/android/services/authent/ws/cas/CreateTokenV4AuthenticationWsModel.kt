package com.dalrera.android.services.authent.ws.cas

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any of these keys may be absent from the body; each missing one decodes as null rather than
 * failing.
 */
@Serializable
internal data class CreateTokenV4AuthenticationWsModel(
    @SerialName("challenge")
    val challenge: String? = null,
    @SerialName("token")
    val token: String? = null,
    @SerialName("dateExpiration")
    val dateExpiration: Long? = null
) {
    // Kept empty so the challenge and token never end up in logs
    override fun toString(): String = ""
}

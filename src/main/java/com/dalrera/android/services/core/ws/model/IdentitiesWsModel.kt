package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing applicationIdentities key decodes to an empty list, never to null.
 */
@Serializable
data class IdentitiesWsModel(
    @SerialName("applicationIdentities")
    val applicationIdentities: List<IdentityWsModel> =
        ArrayList()
) {
    // Keeps the identities out of the string form
    override fun toString(): String = ""
}

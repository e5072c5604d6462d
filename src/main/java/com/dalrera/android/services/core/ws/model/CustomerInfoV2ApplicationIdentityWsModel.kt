/*
 * Serializes an application identity as type name, value and network-authentication flag, all
 * required on decoding.
 */
package com.dalrera.android.services.core.ws.model

import com.dalrera.android.services.common.api.data.Identity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomerInfoV2ApplicationIdentityWsModel(
        @SerialName("type")
        val type: String,
        @SerialName("value")
        val value: String,
        @SerialName("isNetworkAuthenticated")
        val isNetworkAuthenticated: Boolean
) {
    /**
     * Maps an Identity: its type becomes a name through IdentityWsModel, and its userId becomes
     * the value.
     */
    constructor(identity: Identity) : this(
            IdentityWsModel.getTypeName(identity.type),
            identity.userId,
            identity.isNetworkAuthenticated
    )
}

/*
 * Serializable identity entry carrying a type name, a value and a targeted-push consent flag.
 */
package com.dalrera.android.services.core.ws.model

import com.dalrera.android.services.common.api.data.Identity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushInfoV2IdentityWsModel(
    @SerialName("type")
    val type: String,
    @SerialName("value")
    val value: String,
    @SerialName("targetedPushConsent")
    val targetedPushConsent: Boolean
) {

    /**
     * Derives the type name from identity.type through IdentityWsModel.getTypeName and takes
     * userId as the value.
     */
    constructor(identity: Identity, targetedPushConsent: Boolean) : this(
        type = IdentityWsModel.getTypeName(identity.type),
        value = identity.userId,
        targetedPushConsent = targetedPushConsent
    )
}

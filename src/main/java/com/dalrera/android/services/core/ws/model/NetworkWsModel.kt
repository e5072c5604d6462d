/*
 * Serializable network value with optional simCode and bearer strings, which can be built from an
 * internal Network.
 */
package com.dalrera.android.services.core.ws.model

import com.dalrera.android.services.core.internal.data.Network
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetworkWsModel(@SerialName("simCode") val simCode: String? = null, @SerialName("bearer") val bearer: String? = null) {

    /**
     * Copies simCode and bearer unchanged from the given Network.
     */
    constructor(network: Network) : this(simCode = network.simCode, bearer = network.bearer)
}

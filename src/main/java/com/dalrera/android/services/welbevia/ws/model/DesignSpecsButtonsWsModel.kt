/*
 * Groups the close, link and defaults button specs decoded from JSON; any missing key leaves that
 * property null.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DesignSpecsButtonsWsModel(
    @SerialName("close")
    val close: DesignSpecsButtonCloseWsModel? = null,
    @SerialName("link")
    val link: DesignSpecsButtonLinkWsModel? = null,
    @SerialName("defaults")
    val defaults: DesignSpecsButtonsDefaultsWsModel? = null
)

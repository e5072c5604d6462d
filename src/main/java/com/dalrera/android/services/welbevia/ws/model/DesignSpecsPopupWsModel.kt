/*
 * Holds the decoded JSON of a popup with buttons, texts, a background image and an icon, read
 * through kotlinx.serialization with each property bound to the key of the same name.
 */
package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any key may be missing from the JSON: missing text, image,
 * ratio or button fields decode to null, while a missing icon width or height decodes to 0.
 */
@Serializable
internal data class DesignSpecsPopupWsModel(
    @SerialName("buttons")
    val buttons: DesignSpecsButtonsWsModel? = null,
    @SerialName("title")
    val title: String? = null,
    @SerialName("description")
    val description: String? = null,
    @SerialName("backgroundImageUrl")
    val backgroundImageUrl: String? = null,
    @SerialName("backgroundImageRatio")
    val backgroundImageRatio: Double? = null,
    @SerialName("imageIconUrl")
    val imageIconUrl: String? = null,
    @SerialName("imageIconWidth")
    val imageIconWidth: Long = 0,
    @SerialName("imageIconHeight")
    val imageIconHeight: Long = 0,
    @SerialName("cgu")
    val cgu: String? = null
)

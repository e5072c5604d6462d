/*
 * Deserializes a link from the JSON keys "label" and "url" and maps it to the app's Link model.
 */
package com.welvelia.android.selfcare.data.repository.parc.model

import app.status2.Link
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LinkData(
    @SerialName("label") val label: String,
    @SerialName("url") val url: String
) {
    /**
     * Copies both fields unchanged, with no validation of the label or the url.
     */
    internal fun toInternalModel(): Link {
        return Link(
            label = label,
            url = url
        )
    }
}

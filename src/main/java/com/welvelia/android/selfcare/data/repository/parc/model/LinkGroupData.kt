package com.welvelia.android.selfcare.data.repository.parc.model

import app.status2.LinkGroup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let JSON without links, name or code still decode.
 */
@Serializable
data class LinkGroupData(
    @SerialName("links") val links: List<LinkData> = emptyList(),
    @SerialName("name") val name: String? = null,
    @SerialName("code") val code: String? = null
) {
    // A group is only usable when it has at least one link and a name
    fun toInternalModel(): LinkGroup? {
        return if (this.links.isNotEmpty() && this.name != null) {
            // name!! cannot throw because the check above rejects null; code may stay null.
            LinkGroup(links.map { it.toInternalModel() }, name!!, code)
        } else null
    }
}

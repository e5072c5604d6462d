/*
 * Holds one raw history entry read from serialized fields and converts it to CockpitHistoryEntry
 * only when its required fields are present.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import cockpit2.CockpitHistoryEntry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CockpitHistoryEntryData(
    @SerialName("contenu") val content: String?,
    @SerialName("dateNonFormatee") val timestampMs: Long?,
    @SerialName("etatLien") val linkState: String?,
    @SerialName("idAsc") val idAsc: String?,
    @SerialName("ligne") val line: String?,
    @SerialName("ligneContrat") val contract: String?,
    @SerialName("titre") val title: String?,
) {
    /**
     * Converts to the domain model; returns null when content, timestamp or title is missing.
     */
    fun toInternalModel(): CockpitHistoryEntry? {
        // All three checks must pass, and the vals then smart-cast to non-null. For example, an
        // entry with content and title but no timestamp yields null, and CockpitHistoryData's
        // mapNotNull drops it.
        return if (content != null && timestampMs != null && title != null) {
            // linkState, idAsc, line and contract are passed through unchanged and may remain
            // null.
            CockpitHistoryEntry(
                content = content,
                timestampMs = timestampMs,
                linkState = linkState,
                idAsc = idAsc,
                line = line,
                contract = contract,
                title = title,
            )
        } else {
            null
        }
    }
}

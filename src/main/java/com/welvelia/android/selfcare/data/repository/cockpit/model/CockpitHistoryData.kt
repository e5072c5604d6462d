/*
 * Maps a deserialized history payload to CockpitHistory by converting each raw entry, discarding
 * the ones that come back null and ordering the rest oldest first.
 */
package com.welvelia.android.selfcare.data.repository.cockpit.model

import cockpit2.CockpitHistory
import cockpit2.CockpitHistoryEntry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CockpitHistoryData(
    @SerialName("nombre") val numberOfEntries: Int?,
    @SerialName("historique") val history: List<CockpitHistoryEntryData>,
) {

    /**
     * Orders entries by timestampMs, smallest first. Because sortedWith is stable, entries with
     * equal timestamps keep their input order.
     */
    class HistoryEntryTimeComparator : Comparator<CockpitHistoryEntry> {
        override fun compare(o1: CockpitHistoryEntry, o2: CockpitHistoryEntry): Int {
            return o1.timestampMs.compareTo(o2.timestampMs)
        }
    }

    /**
     * Converts to the domain model, dropping incomplete entries and sorting the rest by time.
     */
    fun toInternalModel(): CockpitHistory {
        // A missing count falls back to the size of the raw list before filtering, so 3 raw
        // entries with 1 incomplete still report 3.
        return CockpitHistory(
            numberOfEntries = numberOfEntries ?: history.size,
            history = history
                .mapNotNull { it.toInternalModel() }
                .sortedWith(HistoryEntryTimeComparator()),
        )
    }
}

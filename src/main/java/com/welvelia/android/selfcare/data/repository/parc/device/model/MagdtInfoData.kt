/*
 * Converts two optional date strings from a serialized payload into a MagdtInfo holding display
 * dates, whether the next date is still ahead, and how far the current time sits between the two
 * dates.
 */
package com.welvelia.android.selfcare.data.repository.parc.device.model

import app.device2.MagdtInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import accounts.DateFormats
import java.text.ParseException
import java.util.Date

@Serializable
data class MagdtInfoData(
    @SerialName("dateDernierRM") val lastRmDate: String? = null,
    @SerialName("dateProchainRMConquete") val nextRmConquestDate: String? = null,
) {
    fun toInternalModel(): MagdtInfo? {
        // When both dates are absent the result is null rather than an empty model.
        return if (lastRmDate == null && nextRmConquestDate == null) {
            null
        } else {
            try {
                val lastRm = lastRmDate?.let { DateFormats.dateIsoFormat.parse(it) }
                val nextRm = nextRmConquestDate?.let { DateFormats.dateIsoFormat.parse(it) }
                // Read once so that progress and isInFuture use the same instant.
                val now = Date()
                // Share of the time between the last and the next RM date that has already elapsed
                val progress =
                    lastRm?.let { start ->
                        nextRm?.let { end ->
                            (now.time.toFloat() - start.time) / (end.time.toFloat() - start.time)
                        }
                    } ?: 0f
                // Example: a last date 10 days ago and a next date in 30 days give progress 10/40
                // = 0.25; the value is not clamped, so it passes 1 after the next date.
                MagdtInfo(
                    isInFuture = nextRm?.let { now.before(it) } ?: false,
                    currentProgress = progress,
                    lastDate = lastRm?.let { DateFormats.frenchDateFormat.format(it) } ?: "",
                    nextDate = nextRm?.let { DateFormats.frenchDateFormat.format(it) } ?: "",
                )
            } catch (e: ParseException) {
                // A string that fails to parse drops the whole model, not only that date.
                null
            }
        }
    }
}

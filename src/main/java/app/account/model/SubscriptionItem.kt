package app.account.model

import accounts.DateFormats
import app.telecom.Command
import app.telecom.CommandStatus
import app.telecom.CommandType
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

class SubscriptionItem : Serializable {
    @com.google.gson.annotations.SerializedName("id") @com.google.gson.annotations.Expose private var subscriptionId: String? = null
    @com.google.gson.annotations.SerializedName("statut") @com.google.gson.annotations.Expose private var status: String? = null
    @com.google.gson.annotations.SerializedName("type") @com.google.gson.annotations.Expose private var offerType: String? = null
    @com.google.gson.annotations.SerializedName("dateDebut") @com.google.gson.annotations.Expose private var startDate: String? = null
    @com.google.gson.annotations.SerializedName("dateFin") @com.google.gson.annotations.Expose private var endDate: String? = null
    @com.google.gson.annotations.SerializedName("ligne") @com.google.gson.annotations.Expose private var lineNumber: String? = null

    /**
     * Number of days since [startDate], or 0 when the date is missing or cannot be parsed.
     */
    private val daysSinceStart: Int
        get() = startDate?.let {
            runCatching {
                val commandDate: Date? = DateFormats.rfcDateTimeZoneFormat.parse(it)
                val now = Date()
                // A null parse result makes the difference zero, so 0 days. A start date in the
                // future gives a negative count. convert truncates, so 36 hours gives 1.
                val time = (now.time - (commandDate?.time ?: now.time))
                TimeUnit.DAYS.convert(time, TimeUnit.MILLISECONDS).toInt()
            }.getOrNull()
        } ?: 0

    /** Days-since-start label, capped at ">90". */
    private val ageLabel: String
        get() {
            val days = daysSinceStart
            // For example, 91 gives ">90", while 90 gives "90".
            return if (days > 90) ">90" else days.toString()
        }

    /**
     * daysSinceStart is recomputed on every read: once here and again inside ageLabel. Each read
     * takes the current time.
     */
    fun toDomain(): Command = Command(
        id = subscriptionId.orEmpty(),
        status = CommandStatus.fromValue(status),
        type = CommandType.fromValue(offerType),
        startDate = startDate.orEmpty(),
        endDate = endDate.orEmpty(),
        lineNumber = lineNumber,
        daysSinceStart = daysSinceStart,
        ageLabel = ageLabel,
    )
}

package notification

import accounts.DateFormats
import com.welvelia.android.autodiag.data.model.BrandEnum
import notification.NotificationEvent
import java.util.Date

data class NotificationUiModel(
    val id: String,
    val timestamp: Long?,
    val lineNumber: String?,
    val idCommand: String?,
    val pseudo: String?,
    val event: NotificationEvent,
    val read: Boolean,
    val brand: BrandEnum,
    val deleted: Boolean,
) {

    /**
     * Returns the timestamp as epoch milliseconds in the short date format, or an empty string
     * when it is null.
     */
    fun formattedTimestamp(): String {
        return this.timestamp?.let {
            val date = Date(it)
            DateFormats.shortDateFormat.format(date)
        } ?: this@NotificationUiModel.timestamp?.toString() ?: ""
    }

}

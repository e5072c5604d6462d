package notification

import com.welvelia.android.autodiag.data.model.BrandEnum

/**
 * The notifications of one line or order (lineOrOrderNumber), with the brand of that line.
 */
class NotificationGroup : java.io.Serializable {
    var timestamp: Long = 0L
    var lineOrOrderNumber: String? = null
    var brand: BrandEnum? = null
    val entries: MutableList<NotificationEntry> = ArrayList()

    /**
     * The entry with this id, or null when the group holds none.
     */
    fun findNotification(id: String?): NotificationEntry? = entries.firstOrNull { it.id == id }

    companion object {
        /** Orders an inbox's notifications newest first (those without a date last). */
        @JvmStatic
        fun sort(notifications: MutableList<NotificationUiModel>) =
            notifications.sortByDescending { it.timestamp ?: Long.MIN_VALUE }
    }
}

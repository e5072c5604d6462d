package notification

import app.account.UpdatableData
import org.json.JSONObject

/**
 * The user's notifications grouped by line or order, as the web service returned them; the raw
 * JSON is kept as the data's raw form.
 */
class NotificationList(json: JSONObject) : UpdatableData() {
    val groups: MutableList<NotificationGroup> = ArrayList()

    init {
        rawData = json.toString()
    }

    /**
     * The group of the given line or order number, or null when there is none.
     */
    fun getGroup(lineOrOrderNumber: String?): NotificationGroup? =
        groups.firstOrNull { it.lineOrOrderNumber == lineOrOrderNumber }
}

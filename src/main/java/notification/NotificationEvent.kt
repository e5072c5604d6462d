package notification

/**
 * What a notification reports: the event's name and code, the in-app action it opens, whether it
 * is important, the title of its object and its category.
 */
class NotificationEvent : java.io.Serializable {
    var name: String? = null
    var code: String? = null
    var appAction: String? = null
    var important: Boolean = false
    var objectTitle: String? = null
    var category: NotificationCategory? = null
}

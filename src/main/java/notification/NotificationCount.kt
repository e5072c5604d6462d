package notification

/**
 * How many notifications a line or order has, and when the last one came.
 */
class NotificationCount : java.io.Serializable {
    var count: Int = 0
    var lineOrOrderNumber: String? = null
    var timestamp: Long = 0L
}

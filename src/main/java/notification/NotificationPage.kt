package notification

/**
 * The notification counter: the server's total and the count of each line or order.
 */
class NotificationPage : java.io.Serializable {
    var totalCount: Int = 0
    val notifications: MutableList<NotificationCount> = ArrayList()

    /**
     * The number of notifications of one line or order (0 when it has none listed).
     */
    fun countFor(lineOrOrderNumber: String): Int =
        notifications.filter { it.lineOrOrderNumber == lineOrOrderNumber }.sumOf { it.count }
}

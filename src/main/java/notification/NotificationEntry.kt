package notification

import com.welvelia.android.autodiag.data.model.BrandEnum

/**
 * One notification of a line or an order. read and deleted are the user's marks on it.
 */
class NotificationEntry : java.io.Serializable {
    var brand: BrandEnum? = null
    var timestamp: Long? = null
    var lineNumber: String? = null
    var orderId: String? = null
    var id: String? = null
    var read: Boolean = false
    var deleted: Boolean = false
    var event: NotificationEvent? = null
}

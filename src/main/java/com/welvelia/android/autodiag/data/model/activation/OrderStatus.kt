/*
 * Lists the states an activation order can report, decoded by a custom enum serializer that falls
 * back to DEFAULT.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.util2.EnumSerializer

@Serializable(with = OrderStatus.Companion.OrderStatusSerializer::class)
enum class OrderStatus : java.io.Serializable {
    @SerialName("CANCELED")
    CANCELED,

    @SerialName("COMPLETED")
    COMPLETED,

    @SerialName("ACTIVATED")
    ACTIVATED,

    @SerialName("NOT_ACTIVATED")
    NOT_ACTIVATED,

    DEFAULT;

    companion object {
        // Unknown values fall back to DEFAULT
        internal object OrderStatusSerializer : EnumSerializer<OrderStatus>(entries.toTypedArray(), DEFAULT)
    }
}

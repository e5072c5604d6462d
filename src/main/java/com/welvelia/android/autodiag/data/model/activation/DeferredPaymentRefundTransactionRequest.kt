/*
 * Serializable request body holding one optional order number, sent under the JSON key
 * orderNumber.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DeferredPaymentRefundTransactionRequest {
    @SerialName("orderNumber")
    var orderNumber: String? = null
}

/*
 * Serializable holder of a nullable payment mode that outside code can only read.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.Serializable

@Serializable
class DeferredPayment {
    var deferredPaymentMode: String? = null
        private set
}

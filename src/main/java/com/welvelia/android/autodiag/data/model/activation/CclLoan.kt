/*
 * Serializable holder for a payment count; an absent "nbPayment" key leaves it 0.
 */
package com.welvelia.android.autodiag.data.model.activation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CclLoan {
    @SerialName("nbPayment")
    var nbPayment : Int = 0
}

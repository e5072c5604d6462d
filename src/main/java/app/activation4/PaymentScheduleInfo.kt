/*
 * Payment schedule texts paired with the PaymentTimeline deep link they describe.
 */
package app.activation4

import app.appointment.slot.UiText

data class PaymentScheduleInfo(
    val description: UiText,
    val linkDescription: UiText,
    val protectedLink: DeepLink.PaymentTimeline
)

/*
 * Title plus detail items, both empty by default when omitted.
 */
package app.activation2

import app.appointment.slot.UiText

data class ActivationDetailsInfo(
    val title: UiText = UiText.empty(),
    val items: List<ActivationDetailsItem> = emptyList()
)

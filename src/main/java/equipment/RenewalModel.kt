/*
 * Pairs the renewal text with whether the renewal date has already passed.
 */
package equipment

import app.appointment.slot.UiText

data class RenewalModel(
    val date: UiText,
    val isPast: Boolean
)

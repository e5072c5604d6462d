/*
 * Holds what the donation card shows and the action its button runs.
 */
package conso.carbone

import app.appointment.slot.UiText

data class DonationCardModel(
    val drawable: Int,
    val content: UiText,
    val actionLabel: UiText,
    val action: () -> Unit
)

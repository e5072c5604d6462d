/*
 * One detail entry with a required name and a nullable subtitle.
 */
package app.activation2

import app.appointment.slot.UiText

data class ActivationDetailsItem(
    val name: UiText,
    val subtitle: UiText?,
)

/*
 * Holds two optional text lines, displayed only when both are present.
 */
package app.offer.device

import app.appointment.slot.UiText

data class GenericDescription(
    val description1: UiText?,
    val description2: UiText?,
)

/*
 * Pairs a label with optional details text, both held as UiText.
 */
package app.activation4

import app.appointment.slot.UiText

data class ActivationStepInfo(
    val label: UiText,
    val details: UiText?
)

/*
 * Option display data: a required name and an optional sub-label.
 */
package option

import app.appointment.slot.UiText

data class OptionUiModel(
    val name: UiText,
    val subLabel: UiText?,
)

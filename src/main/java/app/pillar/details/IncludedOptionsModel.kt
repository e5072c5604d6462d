/*
 * Pairs a section heading with the option rows listed under it.
 */
package app.pillar.details

import app.appointment.slot.UiText
import option.OptionUiModel

data class IncludedOptionsModel(
    val title: UiText,
    val options: List<OptionUiModel>,
)

package app.progress

import app.appointment.slot.UiText

/**
 * Describes one progress bar row: id, row label, optional bar label, value.
 */
data class LabeledProgressbarModel(val id: Int, val rowLabel: UiText, val progressBarLabel: UiText?, val progressBarValue: Float)

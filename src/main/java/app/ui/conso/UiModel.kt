/*
 * The screen's rows plus an optional warning; the defaults give an empty model with no warning.
 */
package app.ui.conso

import app.appointment.slot.UiText

data class UiModel(
    val data: List<ConsoDataUiModel> = emptyList(),
    val warning: UiText? = null
)

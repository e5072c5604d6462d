/*
 * Renewal section data, where a null progress (the default) hides the progress bar.
 */
package app.offer.device

import app.appointment.slot.UiText

data class RenewUiModel(
    val descriptions: GenericDescription?,
    val progress: Float? = null,
    val start: UiText? = null,
    val end: UiText? = null,
)

/*
 * Holds the texts of the pending-request screen; the bottom description and info card are
 * optional.
 */
package app.request.pending

import app.appointment.slot.UiText

data class UiModel(
    val title: UiText,
    val descriptionTop: UiText,
    val descriptionList: List<UiText>,
    val descriptionBottom: UiText?,
    val infoCard: UiText?,
)

/*
 * Parcel status display: an icon drawable id with label and date texts.
 */
package parcel2

import app.appointment.slot.UiText

data class StatusUiModel(
    val drawableId: Int,
    val label: UiText,
    val date: UiText
)

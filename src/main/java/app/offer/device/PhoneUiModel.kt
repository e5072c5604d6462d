/*
 * Phone header data: a required title, plus optional picture URL and model text.
 */
package app.offer.device

import app.appointment.slot.UiText

data class PhoneUiModel(
    val title: UiText,
    val pictureUrl: String?,
    val phoneModel: UiText?,
)

/*
 * Price card content: UiText title and subtitle plus optional data, call, text and media price
 * labels.
 */
package app.roaming.prices

import app.appointment.slot.UiText

data class PriceCardModel (
    val title: UiText,
    val subtitle: UiText?,
    val data: String?,
    val callPriceModel: CallPriceModel?,
    val textPriceModel: TextPriceModel?,
    val mediaPriceModel: MediaPriceModel?
)

/*
 * Holds the base price label and optional discount labels for one option.
 */
package app.offer.option

import app.appointment.slot.UiText

data class PriceUiModel(
    val price: UiText,
    val discountPrice : UiText?,
    val discountSubPrice : UiText?,
)

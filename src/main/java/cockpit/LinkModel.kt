/*
 * Pairs display text with an OfferRepository value held in link.
 */
package cockpit

import app.appointment.slot.UiText

data class LinkModel(
    val text: UiText,
    val link: OfferRepository
)

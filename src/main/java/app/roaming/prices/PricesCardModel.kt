/*
 * Price card variants: one carries an extra heading title, the other shows the model alone.
 */
package app.roaming.prices

import app.appointment.slot.UiText

sealed interface PricesCardModel {
    data class BeyondCard (
        val title: UiText,
        val model: PriceCardModel
    ) : PricesCardModel

    data class FullCard (
        val model: PriceCardModel
    ) : PricesCardModel
}

/*
 * Turns a stored PriceCardModel into a composable slot with no parameters that draws it through
 * PriceCard.
 */
package app.roaming.prices

import androidx.compose.runtime.Composable

fun interface RoamingPricesBodyContent{
    @Composable
    fun contents()
}

class RoamingPricesBodyContentImpl(private val priceCardModel : PriceCardModel) : RoamingPricesBodyContent{
    @Composable
    override fun contents() {
        PriceCard(
            prices = priceCardModel
        )
    }

}

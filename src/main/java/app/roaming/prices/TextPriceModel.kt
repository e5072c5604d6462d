/*
 * Holds outgoing and incoming text prices, and either one may be null.
 */
package app.roaming.prices

data class TextPriceModel(
    val outgoing: String?,
    val incoming: String?,
)

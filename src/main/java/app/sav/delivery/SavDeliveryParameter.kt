/*
 * Holds the network code and relay code used by SavDeliveryInfoLoader to look up one relay point.
 */
package app.sav.delivery

data class SavDeliveryParameter(
    val codeReseau: String,
    val codeRelais: String
)

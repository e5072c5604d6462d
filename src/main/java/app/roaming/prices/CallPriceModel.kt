/*
 * Outgoing and incoming call price labels, either of which may be absent.
 */
package app.roaming.prices

data class CallPriceModel (
    val outgoing: String?,
    val incoming: String?
)

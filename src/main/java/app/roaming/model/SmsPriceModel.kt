/*
 * Holds SMS price labels for outgoing and incoming messages, and either may be null.
 */
package app.roaming.model

data class SmsPriceModel(val outgoingLabel: String?, val incomingLabel: String?)

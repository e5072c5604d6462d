/*
 * Holds call price labels for outgoing and incoming calls, and either may be null.
 */
package app.roaming.model

data class CallsPriceModel(val outgoingLabel: String?, val incomingLabel: String?)

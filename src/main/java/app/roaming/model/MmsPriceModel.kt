/*
 * Holds MMS price labels for outgoing photo, video and text and for incoming, and each may be
 * null.
 */
package app.roaming.model

data class MmsPriceModel(
    val photoOutgoingLabel: String?,
    val videoOutgoingLabel: String?,
    val incomingLabel: String?,
    val textOutgoingLabel: String?
)

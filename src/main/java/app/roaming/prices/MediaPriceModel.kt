/*
 * Price labels for incoming media and for outgoing text, picture and video media.
 */
package app.roaming.prices

data class MediaPriceModel (
    val incomingMedia: String?,
    val outgoingTextMedia: String?,
    val outgoingPictureMedia: String?,
    val outgoingVideoMedia: String?
)

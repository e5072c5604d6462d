/*
 * Maps each NormeDorUrlKey to a URL string by passing a stored encoded value through the inherited
 * StringDecoder.decode.
 */
package app.normedor

import security.StringDecoder

object NormeDorUrls : StringDecoder() {
    private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(NormeDorUrls::class.java)
    /**
     * Any exception thrown while decoding is caught, and an empty string is returned in its place.
     */
    fun urlFor(key: NormeDorUrlKey): String = try {
        when (key) {
            NormeDorUrlKey.SFR_LOST_LOGIN_URL -> decode("77DC785B7EBA719ECC6FEF8A0DB936C70D65CC501DE49676245894FD1660D5C5BFEC2FA16C3DC167CA6773FA381846234C565ECA8E261C")
            NormeDorUrlKey.RED_LOST_LOGIN_URL -> decode("634D446D88D05E57E3C70BDE19AA716D27FE4F8CC46210316BE45BC5AB088D1C185CA8C27E9844C392FFC6D3219A0E6B1C0D30B2C9858234")
        }
    } catch (e: Exception) {
        ""
    }

    enum class NormeDorUrlKey(private val value: Int) {
        SFR_LOST_LOGIN_URL(1),
        RED_LOST_LOGIN_URL(2),
    }
}

package app.util3

import java.security.MessageDigest

/** The digests the agent signs its portal requests with. */
object HashUtils {

    /** The SHA-1 of the text's UTF-8 bytes. */
    @JvmStatic
    fun sha1(text: String): ByteArray = MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8))
}

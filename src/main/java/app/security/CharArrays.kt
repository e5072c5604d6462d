package app.security

import java.nio.CharBuffer
import java.nio.charset.StandardCharsets

/**
 * The UTF-8 bytes of a secret held as chars, encoded without going through a String (so the
 * secret does not stay in the string pool).
 */
fun CharArray.getBytes(): ByteArray {
    val buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(this))
    val bytes = ByteArray(buffer.remaining())
    buffer.get(bytes)
    return bytes
}

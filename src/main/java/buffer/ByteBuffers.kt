package buffer

import java.nio.ByteBuffer

/**
 * Reads of a buffer that leave its position where it was, so an element's body can be dumped to
 * the log and then parsed.
 */
object ByteBuffers {

    /** The bytes from the buffer's position to its limit. */
    fun readBytes(buffer: ByteBuffer): ByteArray =
        ByteArray(buffer.remaining()).also { buffer.duplicate().get(it) }

    /** The unsigned byte at [index] from the buffer's position, or null past its limit. */
    fun getUByte(buffer: ByteBuffer, index: Int): UByte? =
        if (index in 0 until buffer.remaining()) buffer.get(buffer.position() + index).toUByte() else null
}

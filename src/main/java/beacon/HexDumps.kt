package beacon

import buffer.ByteBuffers
import java.nio.ByteBuffer

fun ByteBuffer.dumpBuffer() : String
    = ByteBuffers.readBytes(this).dumpBytes()

/**
 * Each byte becomes two hex digits and a space, e.g. -1 gives "ff ".
 */
fun ByteArray.dumpBytes() : String
    = fold("", { acc: String, digit: Byte ->
        // pad with zeros and keep the last two hex digits, so negative bytes also print as two digits
        acc + String.format("%8s", Integer.toHexString(digit.toInt()))
                .replace(' ', '0')
                .takeLast(2) + " "
    })

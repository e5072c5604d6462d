/*
 * Holds one scan result information element: its id, an optional extension id, and its payload
 * buffer.
 */
package beacon

import java.nio.ByteBuffer

data class InformationElement(val id: Int,
                              val idExt: Int?,
                              val bytes: ByteBuffer)

/*
 * Reads a ScanResult's information elements through ReflectionHelper by field name and converts
 * them into InformationElement values. It looks up the element array first, then reads the id,
 * idExt and bytes fields of each entry. Entries it cannot convert are dropped.
 */
package beacon

import android.net.wifi.ScanResult
import app.scope.ReflectionHelper
import java.nio.ByteBuffer

class WifiInfoElementsReflectReader(private val reflectionHelper: ReflectionHelper)
    : BeaconParser()
{
    override fun scanResultElements(scanResult: ScanResult): List<InformationElement>
    {
        // If the array field reads as null, the method returns an empty list.
        val informationElements: Array<Any>?
                = reflectionHelper.getFieldValue(
            scanResult, "informationElements") as Array<Any>?

        if (informationElements != null) {
            return informationElements.mapNotNull {

                val id: Int? = reflectionHelper.getFieldValue(it, "id") as Int?
                val idExt: Int? = reflectionHelper.getFieldValue(it, "idExt") as Int?
                val bytes = reflectionHelper.getFieldValue(it, "bytes")

                // A byte array payload is wrapped in a ByteBuffer, and a ByteBuffer payload is
                // used as is. Any other type gives null, which drops the element.
                val byteBuffer: ByteBuffer?
                        = when (bytes) {
                    is ByteArray -> ByteBuffer.wrap(bytes)
                    is ByteBuffer -> bytes
                    else -> null
                }

                // An element is skipped only when its id or its payload is missing. A missing
                // idExt stays null and the element is kept.
                if (id != null && byteBuffer != null) {
                    InformationElement(id, idExt, byteBuffer)
                } else {
                    null
                }
            }
        } else {
            return emptyList()
        }
    }
}

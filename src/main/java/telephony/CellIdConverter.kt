/*
 * Adapts UnaryFunction to read the cell id from a GsmCellLocation. apply throws ClassCastException
 * for any other input.
 */
package telephony

import android.telephony.gsm.GsmCellLocation
import functional.UnaryFunction

class CellIdConverter : UnaryFunction
{
    override fun apply(o: Any): Any?
    {
        return extractCid(o as GsmCellLocation)
    }

    fun extractCid(source: GsmCellLocation): Int?
    {
        return source.cid
    }
}

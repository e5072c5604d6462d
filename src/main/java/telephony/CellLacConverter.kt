/*
 * Adapts UnaryFunction to read the location area code from a GsmCellLocation. apply throws
 * ClassCastException for any other input.
 */
package telephony

import android.telephony.gsm.GsmCellLocation
import functional.UnaryFunction

class CellLacConverter : UnaryFunction
{
    override fun apply(o: Any): Any?
    {
        return extractLac(o as GsmCellLocation)
    }

    fun extractLac(source: GsmCellLocation): Int?
    {
        return source.lac
    }
}

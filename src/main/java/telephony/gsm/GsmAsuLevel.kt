/*
 * Reads the ASU level of a CellInfoGsm given to apply; any other argument fails the cast.
 */
package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

open class GsmAsuLevel : UnaryFunction {
    override fun apply(o: Any?): Any? {
        return getAsuLevel(o as CellInfoGsm)
    }

    open fun getAsuLevel(source: CellInfoGsm): Int? {
        return source.cellSignalStrength.asuLevel
    }
}

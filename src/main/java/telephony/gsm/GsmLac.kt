/*
 * Reads the LAC from a CellInfoGsm's identity; apply throws on any non-CellInfoGsm argument.
 */
package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

class GsmLac : UnaryFunction {
    override fun apply(o: Any?): Any? {
        return getLac(o as CellInfoGsm)
    }

    fun getLac(source: CellInfoGsm): Int? {
        return source.cellIdentity.lac
    }
}

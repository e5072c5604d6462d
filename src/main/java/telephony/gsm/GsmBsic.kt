/*
 * Reads the BSIC from a CellInfoGsm's identity; apply throws on any non-CellInfoGsm argument.
 */
package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

class GsmBsic : UnaryFunction {
    override fun apply(o: Any?): Any? {
        return getBsic(o as CellInfoGsm)
    }

    fun getBsic(source: CellInfoGsm): Int? {
        return source.cellIdentity.bsic
    }
}

/*
 * Reads the MNC as an Int from a CellInfoGsm's identity; apply throws on other arguments.
 */
package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

class GsmMnc : UnaryFunction {
    override fun apply(o: Any?): Any? {
        return getMnc(o as CellInfoGsm)
    }

    fun getMnc(source: CellInfoGsm): Int? {
        return source.cellIdentity.mnc
    }
}

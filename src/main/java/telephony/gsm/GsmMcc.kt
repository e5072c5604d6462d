/*
 * Reads the MCC as an Int from a CellInfoGsm's identity; apply throws on other arguments.
 */
package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

class GsmMcc : UnaryFunction {
    override fun apply(o: Any?): Any? {
        return getMcc(o as CellInfoGsm)
    }

    fun getMcc(source: CellInfoGsm): Int? {
        return source.cellIdentity.mcc
    }
}

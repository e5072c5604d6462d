/*
 * Reads the long alphabetic operator name from a CellInfoGsm's identity; apply throws on any
 * non-CellInfoGsm argument.
 */
package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

class GsmOperatorName : UnaryFunction {
    override fun apply(o: Any?): Any? {
        return getOperatorName(o as CellInfoGsm)
    }

    fun getOperatorName(source: CellInfoGsm): CharSequence? {
        return source.cellIdentity.operatorAlphaLong
    }
}

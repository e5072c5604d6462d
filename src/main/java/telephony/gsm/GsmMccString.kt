/*
 * Reads the MCC as a string from a CellInfoGsm's identity; apply throws on any non-CellInfoGsm
 * argument.
 */
package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

class GsmMccString : UnaryFunction {
    override fun apply(o: Any?): Any? {
        return getMccString(o as CellInfoGsm)
    }

    fun getMccString(source: CellInfoGsm): String? {
        return source.cellIdentity.mccString
    }
}

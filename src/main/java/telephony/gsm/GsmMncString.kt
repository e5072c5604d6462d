/*
 * Reads the MNC as a string from a CellInfoGsm's identity; apply throws on any non-CellInfoGsm
 * argument.
 */
package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

class GsmMncString : UnaryFunction {
    override fun apply(o: Any?): Any? {
        return getMncString(o as CellInfoGsm)
    }

    fun getMncString(source: CellInfoGsm): String? {
        return source.cellIdentity.mncString
    }
}

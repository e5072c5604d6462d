/*
 * Reads the cell id from a CellInfoGsm's identity; apply throws on any non-CellInfoGsm argument.
 */
package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

class GsmCid : UnaryFunction {
    override fun apply(o: Any?): Any? {
        return getCid(o as CellInfoGsm)
    }

    fun getCid(source: CellInfoGsm): Int? {
        return source.cellIdentity.cid
    }
}

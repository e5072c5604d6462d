/*
 * Reads timing advance from a CellInfoGsm's signal strength through an overridable getter; apply
 * rejects other argument types.
 */
package telephony.gsm

import android.telephony.CellInfoGsm
import functional.UnaryFunction

open class GsmTimingAdvance : UnaryFunction {
    override fun apply(o: Any?): Any? {
        return getTimingAdvance(o as CellInfoGsm)
    }

    open fun getTimingAdvance(source: CellInfoGsm): Int? {
        return source.cellSignalStrength.timingAdvance
    }
}

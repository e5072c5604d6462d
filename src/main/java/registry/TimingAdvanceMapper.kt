/*
 * Reads timing advance from the LTE signal strength. The class is open and apply can be
 * overridden, but getTimingAdvance is final.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

/**
 * Maps timing advance.
 */
open class TimingAdvanceMapper : UnaryFunction {
    override fun apply(cellObj: Any?): Any? {
        return getTimingAdvance(cellObj as CellInfoLte)
    }

    fun getTimingAdvance(source: CellInfoLte): Int? {
        return source.cellSignalStrength.timingAdvance
    }
}

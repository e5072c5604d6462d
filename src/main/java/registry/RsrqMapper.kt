/*
 * Reads RSRQ directly from the LTE signal strength's public getter; apply's cast throws for null
 * or non-LTE input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

// RsrqMapper: non-reflection approach for LTE RSRQ
class RsrqMapper : UnaryFunction {
    override fun apply(cell: Any?): Any? {
        return getRsrq(cell as CellInfoLte)
    }

    fun getRsrq(source: CellInfoLte): Int? {
        return source.cellSignalStrength.rsrq
    }
}

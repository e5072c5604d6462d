/*
 * Reads CQI from the LTE signal strength; apply's cast throws for null or non-LTE input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

// CqiMapper: maps LTE CQI
class CqiMapper : UnaryFunction {
    override fun apply(cell: Any?): Any? {
        return getCqi(cell as CellInfoLte)
    }

    fun getCqi(source: CellInfoLte): Int? {
        return source.cellSignalStrength.cqi
    }
}

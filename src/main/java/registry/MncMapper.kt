/*
 * Reads the numeric MNC from a CellInfoLte's cell identity; apply throws for null or non-LTE
 * input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class MncMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getMnc(input as CellInfoLte)
    }

    fun getMnc(source: CellInfoLte): Int? {
        return source.cellIdentity.mnc
    }
}

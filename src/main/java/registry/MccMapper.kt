/*
 * Reads the numeric MCC from a CellInfoLte's cell identity; apply throws for null or non-LTE
 * input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class MccMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getMcc(input as CellInfoLte)
    }

    fun getMcc(source: CellInfoLte): Int? {
        return source.cellIdentity.mcc
    }
}

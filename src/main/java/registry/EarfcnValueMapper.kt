/*
 * Reads the EARFCN from the LTE cell identity; apply's cast throws for null or non-LTE input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class EarfcnValueMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getEarfcn(input as CellInfoLte)
    }

    fun getEarfcn(source: CellInfoLte): Int? {
        return source.cellIdentity.earfcn
    }
}

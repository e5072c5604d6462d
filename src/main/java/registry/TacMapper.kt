/*
 * Reads the TAC from a CellInfoLte's cell identity; apply throws for null or non-LTE input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class TacMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getTac(input as CellInfoLte)
    }

    fun getTac(source: CellInfoLte): Int? {
        return source.cellIdentity.tac
    }
}

/*
 * Reads the LTE CI from a CellInfoLte's cell identity; apply throws for null or non-LTE input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class CiMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getCi(input as CellInfoLte)
    }

    fun getCi(source: CellInfoLte): Int? {
        return source.cellIdentity.ci
    }
}

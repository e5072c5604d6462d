/*
 * Reads the long operator name as a CharSequence from the LTE cell identity; apply's cast throws
 * for null or non-LTE input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class OperatorAlphaLongMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getOperatorAlphaLong(input as CellInfoLte)
    }

    fun getOperatorAlphaLong(source: CellInfoLte): CharSequence? {
        return source.cellIdentity.operatorAlphaLong
    }
}

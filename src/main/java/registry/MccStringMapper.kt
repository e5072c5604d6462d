/*
 * Reads the MCC as a nullable string from the LTE cell identity; apply throws for null or non-LTE
 * input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class MccStringMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getMccString(input as CellInfoLte)
    }

    fun getMccString(source: CellInfoLte): String? {
        return source.cellIdentity.mccString
    }
}

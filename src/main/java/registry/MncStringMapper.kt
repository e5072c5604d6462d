/*
 * Reads the MNC as a nullable string from the LTE cell identity; apply throws for null or non-LTE
 * input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class MncStringMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getMncString(input as CellInfoLte)
    }

    fun getMncString(source: CellInfoLte): String? {
        return source.cellIdentity.mncString
    }
}

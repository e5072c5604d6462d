/*
 * Reads the LTE bandwidth from a CellInfoLte's cell identity; apply throws for null or non-LTE
 * input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class BandwidthMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getBandwidth(input as CellInfoLte)
    }

    fun getBandwidth(source: CellInfoLte): Int? {
        return source.cellIdentity.bandwidth
    }
}

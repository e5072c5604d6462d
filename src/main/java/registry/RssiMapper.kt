/*
 * Reads RSSI from the LTE cell signal strength; apply's cast throws for null or non-LTE input.
 */
package registry

import android.telephony.CellInfoLte
import functional.UnaryFunction

class RssiMapper : UnaryFunction {
    override fun apply(input: Any?): Any? {
        return getRssi(input as CellInfoLte)
    }

    fun getRssi(source: CellInfoLte): Int? {
        val signal = source.cellSignalStrength
        return signal.rssi
    }
}

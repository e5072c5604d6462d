/*
 * Reads csiRsrq from a CellInfoNr's signal strength; apply throws ClassCastException for other
 * input, and a non-CellSignalStrengthNr gives null.
 */
package misc

import android.telephony.CellInfoNr
import android.telephony.CellSignalStrengthNr
import functional.UnaryFunction

class NrCsiRsrqExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractCsiRsrq(input as CellInfoNr)

    fun extractCsiRsrq(source: CellInfoNr): Int? =
        when (val signalStrength = source.cellSignalStrength) {
            is CellSignalStrengthNr -> signalStrength.csiRsrq
            else -> null
        }
}

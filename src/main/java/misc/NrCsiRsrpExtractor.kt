/*
 * Reads csiRsrp from a CellInfoNr's signal strength; apply throws ClassCastException for other
 * input, and a non-CellSignalStrengthNr gives null.
 */
package misc

import android.telephony.CellInfoNr
import android.telephony.CellSignalStrengthNr
import functional.UnaryFunction

class NrCsiRsrpExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractCsiRsrp(input as CellInfoNr)

    fun extractCsiRsrp(source: CellInfoNr): Int? =
        when (val signalStrength = source.cellSignalStrength) {
            is CellSignalStrengthNr -> signalStrength.csiRsrp
            else -> null
        }
}

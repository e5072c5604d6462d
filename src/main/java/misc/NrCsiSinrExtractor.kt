/*
 * Reads csiSinr from a CellInfoNr's signal strength; apply throws ClassCastException for other
 * input, and a non-CellSignalStrengthNr gives null.
 */
package misc

import android.telephony.CellInfoNr
import android.telephony.CellSignalStrengthNr
import functional.UnaryFunction

class NrCsiSinrExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractCsiSinr(input as CellInfoNr)

    fun extractCsiSinr(source: CellInfoNr): Int? =
        when (val signalStrength = source.cellSignalStrength) {
            is CellSignalStrengthNr -> signalStrength.csiSinr
            else -> null
        }
}

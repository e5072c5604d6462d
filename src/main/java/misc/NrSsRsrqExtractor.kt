/*
 * Reads ssRsrq from a CellInfoNr's signal strength; apply throws ClassCastException for other
 * input, and a non-CellSignalStrengthNr gives null.
 */
package misc

import android.telephony.CellInfoNr
import android.telephony.CellSignalStrengthNr
import functional.UnaryFunction

class NrSsRsrqExtractor : UnaryFunction {
    override fun apply(input: Any): Any? = extractSsRsrq(input as CellInfoNr)

    fun extractSsRsrq(source: CellInfoNr): Int? =
        when (val signalStrength = source.cellSignalStrength) {
            is CellSignalStrengthNr -> signalStrength.ssRsrq
            else -> null
        }
}

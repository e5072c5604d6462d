package app.nr

import android.telephony.CellSignalStrengthNr
import android.telephony.SignalStrength
import functional.UnaryFunction

/**
 * The NR SS-RSRQ of a SignalStrength's first NR signal, or null without one (the NR source set
 * TelephonyStrategyHolder builds from API 29; CellInfoCollector sets it as the cell's SS-RSRQ).
 */
class NrSecondaryReader : UnaryFunction {
    override fun apply(o: Any?): Any? =
        (o as SignalStrength).getCellSignalStrengths(CellSignalStrengthNr::class.java).firstOrNull()?.ssRsrq
}

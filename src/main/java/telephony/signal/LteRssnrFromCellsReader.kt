/*
 * Returns the rssnr of the first LTE entry among a SignalStrength's cell signal strengths. If no
 * entry is LTE, it returns null.
 */
package telephony.signal

import android.telephony.CellSignalStrengthLte
import android.telephony.SignalStrength
import functional.UnaryFunction

class LteRssnrFromCellsReader : UnaryFunction
{
    override fun apply(arg: Any): Int? = readLteRssnr(arg as SignalStrength)

    fun readLteRssnr(source: SignalStrength): Int?
        = source.cellSignalStrengths
        .filterIsInstance<CellSignalStrengthLte>()
        .firstOrNull()?.rssnr
}

package app.telephony.tdscdma

import android.telephony.CellInfoTdscdma
import functional.UnaryFunction

/**
 * The signal level (0 to 4).
 * One of TelephonyStrategyHolder's TD-SCDMA readers (API 29 on); the cast throws for another cell.
 */
class TdscdmaLevel : UnaryFunction {
    override fun apply(o: Any?): Any? = (o as CellInfoTdscdma).cellSignalStrength.level
}

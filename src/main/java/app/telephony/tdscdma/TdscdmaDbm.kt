package app.telephony.tdscdma

import android.telephony.CellInfoTdscdma
import functional.UnaryFunction

/**
 * The signal in dBm.
 * One of TelephonyStrategyHolder's TD-SCDMA readers (API 29 on); the cast throws for another cell.
 */
class TdscdmaDbm : UnaryFunction {
    override fun apply(o: Any?): Any? = (o as CellInfoTdscdma).cellSignalStrength.dbm
}

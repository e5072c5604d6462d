package app.telephony.tdscdma

import android.telephony.CellInfoTdscdma
import functional.UnaryFunction

/**
 * The signal's ASU level (0 to 96, 255 unknown, as SpecialByteRange checks).
 * One of TelephonyStrategyHolder's TD-SCDMA readers (API 29 on); the cast throws for another cell.
 */
class TdscdmaRawReader : UnaryFunction {
    override fun apply(o: Any?): Any? = (o as CellInfoTdscdma).cellSignalStrength.asuLevel
}

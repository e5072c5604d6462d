package app.telephony.tdscdma

import android.telephony.CellInfoTdscdma
import functional.UnaryFunction

/**
 * The MNC as text.
 * One of TelephonyStrategyHolder's TD-SCDMA readers (API 29 on); the cast throws for another cell.
 */
class TdscdmaMnc : UnaryFunction {
    override fun apply(o: Any?): Any? = (o as CellInfoTdscdma).cellIdentity.mncString
}

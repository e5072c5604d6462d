package app.telephony.tdscdma

import android.telephony.CellInfoTdscdma
import functional.UnaryFunction

/**
 * The location area code.
 * One of TelephonyStrategyHolder's TD-SCDMA readers (API 29 on); the cast throws for another cell.
 */
class TdscdmaLac : UnaryFunction {
    override fun apply(o: Any?): Any? = (o as CellInfoTdscdma).cellIdentity.lac
}

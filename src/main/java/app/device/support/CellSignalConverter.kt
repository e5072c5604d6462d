package app.device.support

import android.telephony.gsm.GsmCellLocation
import functional.UnaryFunction

/**
 * The primary scrambling code of a GSM/UMTS cell location (TelephonyStrategyHolder's WCDMA psc,
 * checked as 0 to 511); the cast throws for another location.
 */
class CellSignalConverter : UnaryFunction {
    override fun apply(o: Any?): Any? = (o as GsmCellLocation).psc
}

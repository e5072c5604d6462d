package app.device.support

import android.telephony.SignalStrength
import functional.UnaryFunction

/**
 * The signal strength of a [SignalStrength] in ASU (0-31, 99 unknown), as the platform gives it
 * for GSM and WCDMA; [app.codes.SpecialRangeMapper] turns it into dBm.
 */
class DefaultCellInfoProvider : UnaryFunction {
    @Suppress("DEPRECATION")
    override fun apply(value: Any?): Any? = (value as SignalStrength).gsmSignalStrength
}

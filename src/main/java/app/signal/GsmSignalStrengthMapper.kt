package app.signal

import android.telephony.SignalStrength
import functional.UnaryFunction

/**
 * The GSM signal strength of a [SignalStrength] (ASU 0-31, 99 unknown), which the holder's
 * converters turn into dBm.
 */
class GsmSignalStrengthMapper : UnaryFunction {
    @Suppress("DEPRECATION")
    override fun apply(value: Any?): Any? = (value as SignalStrength).gsmSignalStrength
}

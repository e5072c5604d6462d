/*
 * Divides a numeric level by ten with integer division, truncating toward zero so that -1135 gives
 * -113; the second argument must be a SignalStrength or the cast throws.
 */
package app.mapping2

import android.telephony.SignalStrength
import functional.BinaryFunction

class SignalStrengthConverter : BinaryFunction{
    override fun apply(t: Any?, u: Any?): Any? {
        return convert((t as Number).toInt(), u as SignalStrength)
    }

    fun convert(t: Int, source: SignalStrength): Int? {
        val correctedTRssiLevel = t / 10
        return correctedTRssiLevel.toInt()
    }
}

/*
 * Gets a SignalStrength's value by calling its getLteRsrq method through ReflectionHelper. Without
 * a helper, the result is null.
 */
package telephony.signal

import android.telephony.SignalStrength
import app.scope.ReflectionHelper
import functional.UnaryFunction

class LteRsrqReader(private val helper: ReflectionHelper?) : UnaryFunction
{
    override fun apply(arg: Any): Int? = readLteRsrq(arg as SignalStrength)

    fun readLteRsrq(source: SignalStrength): Int?
        = helper?.getValue(source, "getLteRsrq") as Int?
}

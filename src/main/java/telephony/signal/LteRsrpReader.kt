/*
 * Gets a SignalStrength's value by calling its getLteRsrp method through ReflectionHelper. Without
 * a helper, the result is null.
 */
package telephony.signal

import android.telephony.SignalStrength
import app.scope.ReflectionHelper
import functional.UnaryFunction

class LteRsrpReader(private val helper: ReflectionHelper?) : UnaryFunction
{
    override fun apply(arg: Any): Int? = readLteRsrp(arg as SignalStrength)

    fun readLteRsrp(source: SignalStrength): Int?
        = helper?.getValue(source, "getLteRsrp") as Int?
}

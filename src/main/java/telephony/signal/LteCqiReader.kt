/*
 * Gets a SignalStrength's value by calling its getLteCqi method through ReflectionHelper. Without
 * a helper, the result is null.
 */
package telephony.signal

import android.telephony.SignalStrength
import app.scope.ReflectionHelper
import functional.UnaryFunction

class LteCqiReader(private val helper: ReflectionHelper?) : UnaryFunction
{
    override fun apply(arg: Any): Int? = readLteCqi(arg as SignalStrength)

    fun readLteCqi(source: SignalStrength): Int?
        = helper?.getValue(source, "getLteCqi") as Int?
}

/*
 * Gets a SignalStrength's value by calling its getLteSignalStrength method through
 * ReflectionHelper. Without a helper, the result is null, and apply casts its argument.
 */
package telephony.signal

import android.telephony.SignalStrength
import app.scope.ReflectionHelper
import functional.UnaryFunction

class LteSignalStrengthReader(private val helper: ReflectionHelper?) : UnaryFunction
{
    override fun apply(arg: Any): Int? = readLteSignalStrength(arg as SignalStrength)

    fun readLteSignalStrength(source: SignalStrength): Int?
        = helper?.getValue(source, "getLteSignalStrength") as Int?
}

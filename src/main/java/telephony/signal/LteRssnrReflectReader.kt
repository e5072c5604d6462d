/*
 * Gets a SignalStrength's value by calling its getLteRssnr method through ReflectionHelper.
 * Without a helper, the result is null.
 */
package telephony.signal

import android.telephony.SignalStrength
import app.scope.ReflectionHelper
import functional.UnaryFunction

class LteRssnrReflectReader(private val helper: ReflectionHelper?) : UnaryFunction
{
    override fun apply(arg: Any): Int? = readLteRssnr(arg as SignalStrength)

    fun readLteRssnr(source: SignalStrength): Int?
        = helper?.getValue(source, "getLteRssnr") as Int?
}

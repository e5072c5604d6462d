/*
 * Reads the LTE RSSNR by calling getRssnr reflectively on the signal strength through the helper;
 * a null helper yields null without any call.
 */
package registry

import android.telephony.CellInfoLte
import app.scope.ReflectionHelper
import functional.UnaryFunction

class RssnrReflectMapper(private val reflector: ReflectionHelper?) : UnaryFunction {
    override fun apply(cell: Any?): Any? {
        return getRssnr(cell as CellInfoLte)
    }

    fun getRssnr(source: CellInfoLte): Int? {
        var value: Int?

        if (reflector != null) {
            // The result is cast to Int?, so a non-null value of another type throws instead of
            // giving null.
            value = reflector.getValue(source.cellSignalStrength, "getRssnr") as Int?
        } else {
            value = null
        }

        if (value != null) return value

        return null
    }
}
